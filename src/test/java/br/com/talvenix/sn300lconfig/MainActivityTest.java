/*
 * Exercises MainActivity, the configuration screen for one sensor, against a SensorStandIn. Each
 * test sets the sensor's registers, acts on the screen, then reads the registers back. Setup calls
 * AppHost.newProcess, starts ChooseSensorActivity, and creates the device and sensor. open()
 * launches the screen through openSensor, and openAndRead also waits until the sensor code field
 * is filled, the sign that the first readings are shown. The link runs off the main thread, so
 * sensor-side effects are awaited by polling with runUntil (wrapped in sensorHas) rather than
 * checked straight after a click. View changes made on the main thread are checked at once or
 * after idling the looper.
 */
package br.com.talvenix.sn300lconfig;

import static br.com.talvenix.sn300lconfig.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Register 5 holds the login and lock flags. This value has only LOGGED_IN set, which the
     * tests treat as logged in and unlocked; LOCKED | LOGGED_IN is the locked state.
     */
    private static final int UNLOCKED_LOGGED_IN = SensorStandIn.LOGGED_IN;
    private ChooseSensorActivity chooser;
    private BluetoothDevice tank;
    private SensorStandIn sensor;
    private ActivityController<MainActivity> controller;
    private MainActivity screen;

    @Before
    public void start() {
        newProcess();
        chooser = startChooser().get();
        // The device starts with an empty name, yet the title later shows TANK01, the tag given to
        // SensorStandIn.
        tank = StandInRadio.device("00:11:22:33:44:01", "");
        sensor = new SensorStandIn(tank, "TANK01");
    }

    @After
    public void end() {
        newProcess();
    }

    private void open() throws Exception {
        controller = openSensor(chooser, sensor, tank);
        screen = controller.get();
    }

    private void openAndRead() throws Exception {
        open();
        // The sensor code field is the marker that readings have arrived, because it stays empty
        // until the first register round is shown.
        runUntil("readings", () -> !text(screen, R.id.editTextSensorCode).isEmpty());
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    /**
     * Writes travel over the link asynchronously, so the register is polled until it holds the
     * expected value or runUntil gives up.
     */
    private void sensorHas(String what, int register, int value) throws InterruptedException {
        runUntil(what, () -> sensor.register(register) == value);
    }

    /**
     * Builds a MotionEvent at x = 1 and the given y, dispatches it straight to the view, then
     * idles so the handlers and repeats it posts run before the caller asserts.
     */
    private static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, y, 0));
        idle();
    }

    @Test
    public void connectReadsTheSensorAndFollowsItUntilTheLinkDrops() throws Exception {
        // Holding connect lets the intermediate "connecting..." title be seen; unblockConnect then
        // lets the link and the first readings go through.
        shadowOf(socket()).blockConnect();
        open();
        idle();
        assertEquals("SN300LX Cfg - connecting...", screen.getTitle().toString());
        shadowOf(socket()).unblockConnect();
        runUntil("readings", () -> !text(screen, R.id.editTextSensorCode).isEmpty());
        assertEquals("SN300LX Cfg - TANK01 connected", screen.getTitle().toString());
        // The percentage comes from the zero and span distances: (zero − reading) / (zero − span)
        // = (250 − 150) / (250 − 50) = 50%, and 12.00 mA is halfway between 4 and 20 mA.
        assertEquals("150cm / 50%", text(screen, R.id.textViewCurrValue));
        assertEquals("250cm", text(screen, R.id.textViewCurrZero));
        assertEquals("50cm", text(screen, R.id.textViewCurrSpan));
        assertEquals("12.00mA / 50%", text(screen, R.id.textViewReadmA));
        assertEquals("Temperature: 23C", text(screen, R.id.textViewTemperature));
        assertEquals("HW: 1 SW: 3", text(screen, R.id.textViewVersion));
        assertEquals(3, ((Spinner) view(R.id.spinnerFilter)).getSelectedItemPosition());
        assertEquals("2.5s", text(screen, R.id.textInvervalBetweenSampleValue));
        assertEquals("12.0", text(screen, R.id.editTextInputVoltage));
        assertEquals("10 800 1000 7", text(screen, R.id.editTextMinSensor) + " " + text(screen, R.id.editTextMaxSensor)
                + " " + text(screen, R.id.editTextDivSensor) + " " + text(screen, R.id.editTextSensorCode));
        assertTrue(((CheckBox) view(R.id.checkBoxLocked)).isChecked());
        // One successful connect raises the stored item's connection count to 1.
        assertEquals("a connection is counted", 1, DeviceGroupsDB.getInstance().getGroup("*").get(0).connections);

        sensor.setRegister(MyDataObject.ERIL_CURRENT, 200);
        // With the same zero and span, 200cm gives (250 − 200) / 200 = 25%.
        runUntil("new level", () -> text(screen, R.id.textViewCurrValue).equals("200cm / 25%"));
        sensor.setRegister(MyDataObject.ERIL_CURRENT, 300);
        // 300cm lies beyond zero, so (250 − 300) / 200 is negative and the screen shows 0%.
        runUntil("percent held at 0", () -> text(screen, R.id.textViewCurrValue).equals("300cm / 0%"));

        sensor.disconnect();
        // After the sensor drops the link, the title says not connected, a toast reports the loss
        // and Blink is disabled.
        runUntil("not connected", () -> screen.getTitle().toString().equals("SN300LX Cfg - not connected"));
        assertEquals("Device connection was lost", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.buttonBlink).isEnabled());
    }

    /**
     * Used by the version tests: the error dialog appears before any readings, and answering YES,
     * its OK, finishes the screen.
     */
    private void assertErrorClosesTheScreen(String title, String message) throws Exception {
        open();
        runUntil("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(null, YES);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherProductShowsItsErrorAndOkCloses() throws Exception {
        sensor.setRegister(MyDataObject.ERIL_VERSION, (3 << 24) | (5 << 8));
        assertErrorClosesTheScreen("Product error", "This sensor is not a supported product.");
    }

    @Test
    public void aNewerProtocolShowsItsErrorAndOkCloses() throws Exception {
        sensor.setRegister(MyDataObject.ERIL_VERSION, (2 << 24) | (6 << 8));
        assertErrorClosesTheScreen("Version error", "This sensor's protocol version is not supported.");
    }

    @Test
    public void lockingLogsInFirstWhenNobodyIsLoggedIn() throws Exception {
        openAndRead();
        // With nobody logged in, clicking Locked first asks for a password. Answering "1234"
        // leaves register 5 at UNLOCKED_LOGGED_IN, enables the password button and unchecks the
        // box.
        view(R.id.checkBoxLocked).performClick();
        AlertDialog password = answer("1234", YES);
        assertEquals("Password", shadowOf(password).getTitle().toString());
        sensorHas("logged in and unlocked", 5, UNLOCKED_LOGGED_IN);
        runUntil("logged in and unlocked shown", () -> view(R.id.buttonPass).isEnabled());
        assertFalse(((CheckBox) view(R.id.checkBoxLocked)).isChecked());

        // Now that someone is logged in, the second click only sets LOCKED, and the latest dialog
        // is still the password one, so no new prompt was shown.
        view(R.id.checkBoxLocked).performClick();
        sensorHas("locked", 5, SensorStandIn.LOCKED | SensorStandIn.LOGGED_IN);
        assertSame("no password is asked once logged in", password, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anUnlockedSensorWithNobodyLoggedInAsksOnce() throws Exception {
        // Register 5 at 0 has neither flag set. StandInRadio.run(500) gives the link more time, so
        // a repeated "nobody is logged in" prompt would show up in the count.
        sensor.setRegister(5, 0);
        openAndRead();
        StandInRadio.run(500);
        int asked = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage().toString().contains("nobody is logged in"))
                asked++;
        assertEquals(1, asked);
        // YES on the prompt leads to the password dialog, and "1234" then logs in.
        answer(null, YES);
        answer("1234", YES);
        sensorHas("logged in", 5, UNLOCKED_LOGGED_IN);
    }

    @Test
    public void manualModeEnablesTheBarsAndZeroSpanSendTheirValue() throws Exception {
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        openAndRead();
        SeekBar zero = view(R.id.seekBarZero);
        // In automatic mode the zero bar and the +/− buttons are disabled; checking Manual enables
        // them.
        assertFalse(zero.isEnabled());
        assertFalse(view(R.id.btnPlusZero).isEnabled());
        view(R.id.checkBoxManual).performClick();
        assertTrue(zero.isEnabled());
        assertTrue(view(R.id.btnLessSpan).isEnabled());

        // The press adds one at once, taking zero from 250 to 251. Holding it for 1 s repeats the
        // step past 253. Both UP and CANCEL stop the repeat, which the unchanged progress after
        // another second shows.
        touch(view(R.id.btnPlusZero), MotionEvent.ACTION_DOWN, 1);
        assertEquals(251, zero.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue("held down it repeats", zero.getProgress() > 253);
        touch(view(R.id.btnPlusZero), MotionEvent.ACTION_UP, 1);
        int held = zero.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(held, zero.getProgress());
        touch(view(R.id.btnPlusZero), MotionEvent.ACTION_DOWN, 1);
        touch(view(R.id.btnPlusZero), MotionEvent.ACTION_CANCEL, 1);
        held = zero.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("a cancelled press stops too", held, zero.getProgress());
        // Zero sends the bar's current value, the held progress, to register 2.
        view(R.id.buttonZero).performClick();
        sensorHas("manual zero", 2, held);

        // One tap of − on the span takes it from 50 to 49, and Span writes that value to register
        // 3.
        touch(view(R.id.btnLessSpan), MotionEvent.ACTION_DOWN, 1);
        touch(view(R.id.btnLessSpan), MotionEvent.ACTION_UP, 1);
        view(R.id.buttonSpan).performClick();
        sensorHas("manual span", 3, 49);

        // A touch at y = paddingTop sets the bar to its maximum, so the bar's value grows towards
        // its top. The zero text is updated as it would be for a user change.
        touch(zero, MotionEvent.ACTION_DOWN, zero.getPaddingTop());
        assertEquals("a touch at the top sets the maximum", zero.getMax(), zero.getProgress());
        assertEquals("as from the user", String.valueOf(zero.getMax()), text(screen, R.id.textViewCurrZero));

        // Leaving manual mode disables the bar again, and Zero then writes 0 instead of the bar's
        // value.
        view(R.id.checkBoxManual).performClick();
        assertFalse(zero.isEnabled());
        view(R.id.buttonZero).performClick();
        sensorHas("automatic zero", 2, 0);
    }

    @Test
    public void blinkPasswordAndInfo() throws Exception {
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        // ERIL_MIN_Vin starts non-zero so the info dialog's neutral button can be seen setting it
        // back to 0.
        sensor.setRegister(MyDataObject.ERIL_MIN_Vin, 95);
        openAndRead();
        view(R.id.buttonBlink).performClick();
        runUntil("blink", () -> sensor.blinks() == 1);

        view(R.id.buttonPass).performClick();
        answer("9999", YES);
        runUntil("new password", () -> sensor.password().equals("9999"));

        view(R.id.buttonInfo).performClick();
        // The info dialog's view is a single TextView whose lines end in CRLF.
        TextView info = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(info.getText().toString(), info.getText().toString().contains("InType: Radar\r\n"));
        assertTrue(info.getText().toString().contains("ChipId: 4711\r\n"));
        // BUTTON_NEUTRAL on the info dialog writes 0 to ERIL_MIN_Vin, the register the test calls
        // register 17.
        answer(null, android.content.DialogInterface.BUTTON_NEUTRAL);
        sensorHas("register 17 reset", MyDataObject.ERIL_MIN_Vin, 0);
    }

    @Test
    public void tagRenamesTheSensorAndTheChooserReadsItsServicesAgain() throws Exception {
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        openAndRead();
        view(R.id.buttonTag).performClick();
        answer("NEWTAG", YES);
        // After the tag is sent, the screen waits for the sensor off the main thread. It then
        // finishes with CONNECT_DEVICE_RCODE_CHANGETAG, and the device name becomes "SN300L: "
        // plus the new tag.
        runUntil("tag sent", () -> "Setting: NEWTAG".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the screen waits for the sensor off the main thread", screen.isFinishing());
        runUntil("finishing", screen::isFinishing);
        assertEquals("SN300L: NEWTAG", tank.getName());
        assertEquals(ChooseSensorActivity.CONNECT_DEVICE_RCODE_CHANGETAG, shadowOf(screen).getResultCode());
        assertEquals("SN300LX Cfg - not connected", screen.getTitle().toString());

        // Feeding that result back to the chooser makes it fetch the device's services with SDP
        // exactly once.
        shadowOf(chooser).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, shadowOf(tank).getFetchUuidsWithSdpCount());
    }

    @Test
    public void scaleDialogRescalesTheBars() throws Exception {
        openAndRead();
        // scale fills the dialog's two EditTexts, the min as child 0 and the max as child 1, then
        // presses YES. The max becomes the maximum of the level and span bars and appears in the
        // scale label.
        scale(0, 500);
        assertEquals(500, ((SeekBar) view(R.id.seekBarCurrent)).getMax());
        assertEquals(500, ((SeekBar) view(R.id.seekBarSpan)).getMax());
        assertEquals("500cm", text(screen, R.id.textViewMaxScale));
        view(R.id.buttonScale).performClick();
        // An empty field is not applied, so the maximum stays 500.
        answer("", YES);
        assertEquals("an empty field keeps the scale", 500, ((SeekBar) view(R.id.seekBarCurrent)).getMax());
    }

    @Test
    public void filterAnd420mACalibration() throws Exception {
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        openAndRead();
        ((Spinner) view(R.id.spinnerFilter)).setSelection(9);
        idle();
        sensorHas("filter", MyDataObject.ERIL_FILTER, 10);

        // Adding bit 0x8000 to register 5 switches the screen from the levels layout to the 4–20
        // mA calibration layout. The seek bar's value 600 is written to the output register, and
        // the 4 mA and 20 mA buttons store that same value in their points.
        sensor.setRegister(5, UNLOCKED_LOGGED_IN | 0x8000);
        runUntil("calibration shown", () -> view(R.id.layoutCalibration420).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.layoutLevels).getVisibility());
        ((SeekBar) view(R.id.seekBarSet420)).setProgress(600);
        sensorHas("output", MyDataObject.ERIL_420, 600);
        view(R.id.btn4mA).performClick();
        sensorHas("4 mA point", MyDataObject.ERIL_4mA, 600);
        view(R.id.btn20mA).performClick();
        sensorHas("20 mA point", MyDataObject.ERIL_20mA, 600);

        // Clearing the bit brings the levels layout back and hides the calibration one.
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        runUntil("levels shown", () -> view(R.id.layoutLevels).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.layoutCalibration420).getVisibility());
    }

    @Test
    public void intervalInputVoltageAndSensorParameters() throws Exception {
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        openAndRead();
        view(R.id.btnIntervalBetweenSample).performClick();
        // An empty interval asks for no confirmation, so the latest dialog is still the input one.
        AlertDialog asked = answer("", YES);
        assertSame("an empty interval asks nothing", asked, ShadowAlertDialog.getLatestAlertDialog());
        view(R.id.btnIntervalBetweenSample).performClick();
        answer("3", YES);
        assertEquals("An interval of 3 s makes the trend cover 00:00:30. Are you sure?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The trend write index is set by hand so that its reset to 0 after YES can be seen.
        screen.mdata.m_TrendWrite = 5;
        answer(null, YES);
        assertEquals("the trend buffer is reset", 0, screen.mdata.m_TrendWrite);
        // The interval is sent in tenths of a second: 3 s becomes 30.
        sensorHas("interval in tenths", MyDataObject.ERIL_INTERVAL_BETWEEN_SAMPLE, 30);

        EditText voltage = view(R.id.editTextInputVoltage);
        Button setVoltage = view(R.id.btnVoltageSet);
        // The first click switches the voltage field to edit mode and relabels the button Apply. A
        // non-number keeps edit mode, and "13.5" is sent in tenths as 135 with the field disabled
        // again.
        setVoltage.performClick();
        assertTrue(voltage.isEnabled());
        assertEquals("Apply", setVoltage.getText().toString());
        voltage.setText("abc");
        setVoltage.performClick();
        assertTrue("text that is not a number stays in edit mode", voltage.isEnabled());
        voltage.setText("13.5");
        setVoltage.performClick();
        assertFalse(voltage.isEnabled());
        sensorHas("voltage in tenths", MyDataObject.ERIL_INPUT_VOLTAGE, 135);

        // The first click enables the four parameter fields; the second sends all four values and
        // disables the fields.
        view(R.id.btnSetSensorParameters).performClick();
        ((EditText) view(R.id.editTextMinSensor)).setText("5");
        ((EditText) view(R.id.editTextMaxSensor)).setText("900");
        ((EditText) view(R.id.editTextDivSensor)).setText("100");
        ((EditText) view(R.id.editTextSensorCode)).setText("3");
        view(R.id.btnSetSensorParameters).performClick();
        assertFalse(view(R.id.editTextMinSensor).isEnabled());
        sensorHas("min", MyDataObject.ERIL_MIN_SENS_VALUE, 5);
        assertEquals(900, sensor.register(MyDataObject.ERIL_MAX_SENS_VALUE));
        assertEquals(100, sensor.register(MyDataObject.ERIL_DIV_SENS_VALUE));
        assertEquals(3, sensor.register(MyDataObject.ERIL_SENS_NOTE));
    }

    @Test
    public void trendGraphPlotsTheSensorsSamples() throws Exception {
        openAndRead();
        assertEquals(View.VISIBLE, view(R.id.buttonGraph).getVisibility());
        // The graph button hides the main layout and shows the plot layout.
        view(R.id.buttonGraph).performClick();
        assertEquals(View.VISIBLE, view(R.id.linearlayoutPlot).getVisibility());
        assertEquals(View.GONE, view(R.id.linearLayoutMain).getVisibility());
        runUntil("trend samples", () -> screen.mdata.getTrendCount() >= 3);
        XYPlot plot = view(R.id.dynamicXYPlot);
        XYSeries level = (XYSeries) plot.getRegistry().getSeriesList().get(0);
        assertTrue(level.size() >= 3);
        // The level series plots zero minus the reading: 250 − 150 = 100. In percent mode the same
        // sample is 100 / 200 = 50%.
        assertEquals("zero minus the reading", 100, level.getY(0).intValue());

        // One click on the plot switches the time axis to min:ss; after three clicks it is back to
        // seconds.
        plot.performClick();
        assertEquals("Time [min:ss]", plot.getDomainTitle().getText());
        plot.performClick();
        plot.performClick();
        assertEquals("Time [s]", plot.getDomainTitle().getText());

        view(R.id.radioButtonPerCent).performClick();
        assertEquals("Level [%]", plot.getRangeTitle().getText());
        assertEquals(50, level.getY(0).intValue());
        view(R.id.radioButtonCm).performClick();
        assertEquals("Level [cm]", plot.getRangeTitle().getText());

        // Back while the plot is shown returns to the main layout instead of finishing the screen.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.linearLayoutMain).getVisibility());
        assertFalse(screen.isFinishing());
    }

    private int plotTop(XYPlot plot) {
        // The bounds are recalculated first so that the top reflects the current samples and range
        // mode.
        plot.calculateMinMaxVals();
        return plot.getBounds().getMaxY().intValue();
    }

    private void longPress(XYPlot plot) {
        touch(plot, MotionEvent.ACTION_DOWN, 1);
        // Holding for one second on the main looper is what makes the press count as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(plot, MotionEvent.ACTION_UP, 1);
    }

    private void scale(int min, int max) {
        view(R.id.buttonScale).performClick();
        ViewGroup fields = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) fields.getChildAt(0)).setText(String.valueOf(min));
        ((EditText) fields.getChildAt(1)).setText(String.valueOf(max));
        answer(null, YES);
    }

    @Test
    public void aLongPressOnlyTogglesTheRangeModeThatANewScaleKeeps() throws Exception {
        openAndRead();
        view(R.id.buttonGraph).performClick();
        XYPlot plot = view(R.id.dynamicXYPlot);
        runUntil("flat trend", () -> screen.mdata.getTrendCount() >= 3);
        // While the trend is flat, the top is pinned to the scale, at 260.
        assertEquals("a flat trend is pinned to the scale", 260, plotTop(plot));
        sensor.setRegister(MyDataObject.ERIL_CURRENT, 200);
        runUntil("a step", () -> screen.mdata.getMinMaxTrendValue()[1] == 200);

        longPress(plot);
        // After the step to 200 the samples plot as 250 − 150 = 100 and 250 − 200 = 50. A long
        // press switches to auto mode, where the top follows the largest sample, 100.
        assertEquals("auto follows the samples", 100, plotTop(plot));
        assertEquals("no zoom step", 0, screen.plotDomain);
        // A new scale set while in auto mode keeps the auto top of 100. The next long press
        // returns to the scale's top of 640. A later scale of 20–450 applies at once, and
        // plotDomain stays 0 because a long press never zooms.
        scale(0, 640);
        assertEquals(100, plotTop(plot));
        longPress(plot);
        assertEquals(640, plotTop(plot));
        scale(20, 450);
        assertEquals(450, plotTop(plot));
        assertEquals(0, screen.plotDomain);
    }

    @Test
    public void groupSpinnerPutsTheSensorInThePickedGroup() throws Exception {
        DeviceGroupsDB.getInstance().addGroup("Tanks");
        openAndRead();
        ((Spinner) view(R.id.spinnerGroupDev)).setSelection(2);
        idle();
        assertEquals("Tanks", DeviceGroupsDB.getDeviceGroupName(tank.getAddress()));
    }

    @Test
    public void backFromAnUnlockedSensorAsksAndNoLogsOffAndLeaves() throws Exception {
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        openAndRead();
        // Back on an unlocked sensor asks whether to lock it. NO logs off, setting register 5 to
        // 0, and finishes the screen.
        screen.onBackPressed();
        assertEquals("The sensor is unlocked. Lock it?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(null, NO);
        sensorHas("logged off", 5, 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFromAnUnlockedSensorYesLocksItThenBackLogsOffAndLeaves() throws Exception {
        sensor.setRegister(5, UNLOCKED_LOGGED_IN);
        openAndRead();
        screen.onBackPressed();
        // YES locks the sensor and keeps the screen open. The next Back, with the sensor now
        // locked, asks nothing, logs off leaving LOCKED alone, and finishes.
        answer(null, YES);
        sensorHas("locked", 5, SensorStandIn.LOCKED | SensorStandIn.LOGGED_IN);
        assertFalse(screen.isFinishing());
        runUntil("locked shown", () -> ((CheckBox) view(R.id.checkBoxLocked)).isChecked());

        screen.onBackPressed();
        sensorHas("logged off", 5, SensorStandIn.LOCKED);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedConnectionShowsItAndRetriesOnce() throws Exception {
        // The socket is closed and set to throw on connect, so the first attempt fails with the
        // "Unable to connect device" toast.
        shadowOf(socket()).setConnectException(new IOException("out of range"));
        socket().close();
        open();
        runUntil("failure", () -> "Unable to connect device".equals(ShadowToast.getTextOfLatestToast()));
        MyDataObject first = screen.mdata;
        // After the failure the adapter is off. Answering the enable request after 3 s starts a
        // second attempt with a new MyDataObject.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        answerEnableRequest(screen);
        runUntil("second attempt", () -> screen.mdata != first && screen.mdata.toast == 1);
        // 3.5 s later the adapter is still on and no further activity has started, so the failed
        // attempt is retried only once.
        StandInRadio.run(3500);
        assertTrue("no second retry", BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void turningTheScreenKeepsTheLinkAndTheGraph() throws Exception {
        openAndRead();
        view(R.id.buttonGraph).performClick();
        view(R.id.radioButtonPerCent).performClick();
        MyDataObject link = screen.mdata;
        // Recreating the activity keeps the same MyDataObject, so the link, the plot layout,
        // percent mode and the title all survive. New readings keep arriving: 180cm gives (250 −
        // 180) / 200 = 35%.
        controller.recreate();
        screen = controller.get();
        assertSame(link, screen.mdata);
        assertEquals(View.VISIBLE, view(R.id.linearlayoutPlot).getVisibility());
        assertEquals(View.GONE, view(R.id.linearLayoutMain).getVisibility());
        assertEquals("SN300LX Cfg - TANK01 connected", screen.getTitle().toString());
        assertEquals("Level [%]", ((XYPlot) view(R.id.dynamicXYPlot)).getRangeTitle().getText());
        sensor.setRegister(MyDataObject.ERIL_CURRENT, 180);
        runUntil("readings go on", () -> text(screen, R.id.textViewCurrValue).equals("180cm / 35%"));
    }
}
