package br.com.talvenix.sn300lconfig;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Classe usada para monitoramento de Bluetooth:
 *
 * Trata estados de conexão
 * Mantêm o que foi lido do Bluetooth e o que foi requisitado;
 *
 *
 */

public class MyDataObject implements SubscriberIntf
{
    public BluetoothAdapter mBluetoothAdapter = null;
    public BluetoothCommService mCommService = null;
    public ProtoCmd protoCmd = null;

    public int ERIL_INVALID = 14;
    public final int ERIL_INVALID_MAX = 40;

    public boolean [] cachedDataValid = new boolean[ERIL_INVALID_MAX];
    public int [] cachedData = new int[ERIL_INVALID_MAX];

    public int toast = 0;
    public boolean connectedState = false;
    public int blueToothState = 0;
    public boolean manualSetEnabled = false;
    private SubscriberIntf secondSubscriber = null;
    private int protocolVersion = 0;
    //
    // keep requesting control
    int reqCnt = 0;
    int nextItem = 0;
    //
    // trend control
    //
    int trendMaximumSize = 0;

    boolean trendEnabled = false;
    boolean graphTime = false; //should we request graph or others ?
    int timeoutTrend = 0; // time requesting trend
    private Timer timerAtual = new Timer();
    private final Handler handlerForTimer = new Handler();
    private TimerTask task;
    public void setProtocolVersion(int value)
    {
        protocolVersion = value;
        // ERIL_INVALID is the number of registers read for this protocol and must stay at or below
        // ERIL_INVALID_MAX, the size of the cache arrays. An unknown version keeps the previous
        // count.
        switch (protocolVersion)
        {
            case 0:
            case 1:  // same as protocol version 0
            case 2:
                this.ERIL_INVALID = 14;
                break;
            case 3:
            case 4:
                this.ERIL_INVALID = 16;
                break;
            case 5:
                this.ERIL_INVALID = 33;
                break;
            default:
                break;
        }

    }
    public void setSecondSubscriber(SubscriberIntf inter)
    {
        secondSubscriber = inter;
        if(secondSubscriber != null)
        {
            // replay the cached values and the connection state
            int values []= new int[1];
            // Only cached values that have been received are replayed, followed by the current
            // connection state.
            for(int i = 0; i < ERIL_INVALID; i++)
            {
                if(cachedDataValid[i])
                {
                    values[0] = cachedData[i];
                    secondSubscriber.reportInfo(i,values);
                }
            }
            secondSubscriber.handleMessageSecond(MESSAGE_STATE_CHANGE, this.blueToothState);
        }

    }
    public void postInit()
    {
        nextItem = 0;

        task = new TimerTask() {
            public void run() {
                // run the request on the handler's thread
                handlerForTimer.post( new Runnable()
                {
                    @Override
                    public void run() {
                        keepRequesting();
                    }
                });
            }
        };

        // 0th Parameter ==> TimerTask object
        // 1st Parameter ==> Delay in Milliseconds before task is to be executed.
        // 2nd Parameter ==> Time in Milliseconds, between successive task executions.

        timerAtual.schedule(task, 100, 120 );
    }
    public void enableTrend()
    {
        // This only sends the reset; trendEnabled becomes true later, when trendReset(0) reports
        // the reply.
        if(!trendEnabled)
            protoCmd.reqTrend16Reset(0);
    }
    /**
     * Runs every 120 ms on the handler's thread and only while connected and not busy. Every third
     * tick asks for the full register block; the other ticks alternate between a trend request and
     * report 1.
     */
    public void keepRequesting()
    {
        if(protoCmd.isBusy() == false && connectedState == true)
        {
            reqCnt++;
            if(reqCnt > 2)
            {
                reqCnt = 0;
                protoCmd.reqReport(0, ERIL_INVALID);

            }
            else
            {
                // we can request
                if(graphTime && trendEnabled && protocolVersion >= 3)
                    protoCmd.reqTrend16(0, 50);

                else
                    protoCmd.reqReport(1);
                // graphTime toggles even when the trend is not requested, so a trend request
                // happens on every second non-full tick at most.
                graphTime ^= true;
            }
        }
    }
    public boolean setTag(final String newTag, final MainActivity act)
    {
        //time is in milliseconds
        // The tag is sent on the main thread, like every other request.
        act.runOnUiThread(new Runnable() {
            public void run() {
                protoCmd.setTag(newTag);
                Toast.makeText(act.getApplicationContext(), "Setting: " + newTag, Toast.LENGTH_SHORT).show();
            }
        });

        try
        {
            // This blocks the calling thread for 2.5 s in total; the link is stopped 500 ms after
            // the tag command, and an interrupt ends the wait early. It always returns true.
            Thread.sleep(500);
            if(mCommService != null)
            {
                mCommService.stop();
                mCommService = null;

            }
            // sleep 2s
            Thread.sleep(2000);

        } catch(InterruptedException ex) {
        }

        return true;

    }


    //kind of interface object
    public static final int ERIL_VERSION = 0;           // INT32 versao do protocolo
    public static final int ERIL_CURRENT = 1;           // INT32 atual mA
    public static final int ERIL_ZERO = 2;              // INT32 valor equivalente a 4mA
    public static final int ERIL_SPAN = 3;              // INT32 amplitude entre 4 e 20 mA
    public static final int ERIL_420 = 4;               // INT32 valor equivalente a 20 mA
    public static final int ERIL_ZSMskLockOutputLed = 5;// INT32 0 ZERO, 1 SPAN, 2 mA, 3 Bloqueia LOCK e OUT
    public static final int ERIL_TEMPERATURE = 6;       // INT32 Temperatura em decimos
    public static final int ERIL_FILTER = 7;            // INT32 1-24 CONSTANTE EM HORAS; 0 FILTER EM TEMPO
    public static final int ERIL_4mA = 8;               // INT32 Valor 4mA no momento do SPAN
    public static final int ERIL_20mA = 9;              // INT32 Valor 20mA no momento do SPAN
    public static final int ERIL_Serial = 10;            // INT32 Serial Number

    public static final int ERIL_InnerSensorType = 11;   // INT32 type of inner connected sensor
    public static final int ERIL_InnerSensorVersion = 12;   // INT32 the version of the connected sensor
    public static final int ERIL_InnerSerial = 13;       // INT32 the DW 1 and 2 concatenated serial
    public static final int ERIL_TREND_LEVEL_SIZE = 14;  // INT32 size of fast and slow levels
    public static final int ERIL_INTERVAL_BETWEEN_SAMPLE = 15; // Interval between samples
    public static final int ERIL_INPUT_VOLTAGE = 16;     // INT32 Input Voltage

    public static final int ERIL_MIN_Vin = 17;           // INT32 Minimum Input Voltage in [mV]
    public static final int ERIL_MAX_Vin = 18;           // INT32 Maximum Input Voltage in [mV]
    public static final int ERIL_MIN_Temperature = 19;   // INT32 Minimum Temperature
    public static final int ERIL_MAX_Temperature = 20;   // INT32 Maximum Temperature

    public static final int ERIL_WatchDogCount = 21;     // INT32 Watchdog Count
    public static final int ERIL_STAT_MINIMUM = 22;      // INT32 Statistics Minimum
    public static final int ERIL_STAT_MAXIMUM = 23;      // INT32 Statistics Maximum
    public static final int ERIL_UP_TIME = 24;           // INT32 Up Time


    public static final int ERIL_TREND_LEVEL_FAST_SIZE = 25;    // INT32 size of fast levels
    public static final int ERIL_LOW_ALARM = 26;                // INT32 ALARM OUT LEVEL 0-100 produces output < mA if < level
    public static final int ERIL_HIGH_ALARM = 27;               // INT32 ALARM OUT LEVEL 0-100 produces output > mA if > level
    public static final int ERIL_ERROR_COUNT = 28;              // INT32 count errors
    public static final int ERIL_MIN_SENS_VALUE = 29;           // INT32 min lowest value
    public static final int ERIL_MAX_SENS_VALUE = 30;           // INT32 max highest value
    public static final int ERIL_DIV_SENS_VALUE = 31;           // INT32 divisor constant = /1000 (int32)
    public static final int ERIL_SENS_NOTE = 32;
    // Message types sent from the Bluetooth Comm Service Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    // Key names received from the Bluetooth Comm Service Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";


    public int getCachedData(int item)
    {
        // item must be below ERIL_INVALID_MAX or the array access throws.
        return cachedData[item];

    }

    //
    public boolean isCachedDataGood(int item)
    {
        return cachedDataValid[item];
    }


    String mConnectedDeviceName = "unknown";
    //
    // Receives the messages from the Bluetooth Comm Service
    //
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    blueToothState = msg.arg1;
                    // Only STATE_CONNECTED counts as connected; any other state stops polling in
                    // keepRequesting.
                    connectedState = (msg.arg1 == BluetoothCommService.STATE_CONNECTED);
                    break;
                case MESSAGE_WRITE:
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;


                    protoCmd.parseRx(readBuf, msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    break;
                case MESSAGE_TOAST:
                    toast = msg.arg1;
                    break;
            }
            // Every message is passed on after it has been handled here, including those that
            // change nothing.
            if(secondSubscriber != null) secondSubscriber.handleMessageSecond(msg.what, msg.arg1);
        }
    };
    @Override
    public void handleMessageSecond(int what, int arg1) {
        // do nothing
    }
    @Override
    public void reportInfo(int inf, int[] values)
    {
        // Only indices from 0 up to ERIL_INVALID are cached; the rest of values is ignored. With
        // ERIL_INVALID at 14 (protocol 0 to 2) the trend size register 14 is never reached, so no
        // trend buffer is allocated.
        for(int i = inf, j = 0; (i >= 0 && i < ERIL_INVALID && j < values.length); i++, j++)
        {
            cachedDataValid[i] = true; // valid item members
            cachedData[i] = values[j];

            if(i == ERIL_TREND_LEVEL_SIZE)
            {
                // The limit keeps values[j] * 10 from overflowing; a size of 100 gives 1000
                // points.
                if(values[j] < 0 || values[j] > Integer.MAX_VALUE / 10)
                    continue; // size out of range, keep the current buffer
                trendMaximumSize = values[j] * 10; //maximum is 10 points for level
                // The buffer only grows, so it can be longer than trendMaximumSize; all indexing
                // wraps at trendMaximumSize, not at the array length.
                if(trendData == null || trendData.length < trendMaximumSize)
                {
                    trendData = new int [trendMaximumSize];
                }
            }
        }
        if(secondSubscriber != null) secondSubscriber.reportInfo(inf, values);
    }

    public int getMaxTrendSize()
    {
        return trendMaximumSize;
    }

    @Override
    public void trendInfo(int sm, int[] s32)
    {
        if(trendData != null && trendMaximumSize != 0 && s32 != null) // should not happens, but just in case
        {
            //put data in my cache
            int lclWriteIndex = m_TrendWrite;
            int lclReadIndex = m_TrendRead;
            for(int i = 0; i < s32.length; i++)
            {
                trendData[lclWriteIndex] = s32[i];
                lclWriteIndex++;
                if(lclWriteIndex >= trendMaximumSize)
                    lclWriteIndex = 0;
                // When writing catches up with reading, the oldest sample is dropped, so one slot
                // stays empty and the buffer holds at most trendMaximumSize - 1 samples.
                if(lclReadIndex == lclWriteIndex) // buffer full, drop the oldest sample
                {
                    lclReadIndex++; // move stack up
                    if(lclReadIndex >= trendMaximumSize)
                        lclReadIndex = 0;
                }

            }

            m_TrendWrite = lclWriteIndex;
            m_TrendRead = lclReadIndex;
            // Enviar para segundo subscriber
            if(secondSubscriber != null) secondSubscriber.trendInfo(sm, trendData);
            timeoutTrend = 0; // reset timeout
        }
    }
    @Override
    public void trendReset(int sm)
    {
        if(sm == 0)
        {
            trendEnabled = true; // Will try request any buffer
        }
    }
    public int getTrendData(int pos)
    {
        if(trendData != null && trendMaximumSize != 0)
        {
            // pos counts from the oldest sample; with size 10 and read index 7, pos 5 reads index
            // 2.
            return trendData[(pos + m_TrendRead) % trendMaximumSize];
        }
        return 0;
    }
    public void resetTrendBuffer()
    {
        m_TrendWrite = 0;
        m_TrendRead = 0;
    }


    public int m_TrendWrite = 0;  // start writing on 0
    public int m_TrendRead = 0;    // start reading on 0
    private int [] trendData  = null;
    public int getTrendCount()
    {
        if(trendData == null) return 0;
        // With size 10, read 3 and write 8 give 5 samples; read 8 and write 3 give 10 - 8 + 3 = 5.
        if(m_TrendRead <= m_TrendWrite)
        {
            return m_TrendWrite - m_TrendRead;
        }
        else
        {
            return (trendMaximumSize - m_TrendRead + m_TrendWrite);
        }
    }

    public int[] getMinMaxTrendValue()
    {
        int trendCount = getTrendCount();
        int retVal[] = new int[2];
        int maxVal = 0;
        int minVal = 0;
        // An empty buffer returns {0, 0}.
        if(trendCount > 0)
        {
            retVal[0] = minVal =  maxVal = getTrendData(0); // start reference on first
        }
        for(int i = 0; i < trendCount; i++)
        {
            int val = getTrendData(i);

            if(maxVal < val)
                maxVal = val;
            if(minVal > val) // lowest value
            {
                minVal = val;
            }
        }

        retVal[0] = minVal;
        retVal[1] = maxVal;
        return retVal;
    }



    public void requestTrendCache()
    {
        if(secondSubscriber != null)
        {
            secondSubscriber.trendInfo(0, trendData);
        }
    }
    public void releaseResources()
    {
        if(mCommService != null)
        {
            mCommService.stop();
            mCommService = null;
        }
        if(task != null)
            task.cancel();
        timerAtual.cancel();
    }
    public int getProtocolVersion()
    {
        return protocolVersion;
    }
}
