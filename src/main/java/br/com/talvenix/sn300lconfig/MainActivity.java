/*
 * Runs the configuration screen for one sensor reached over Bluetooth, showing its live level,
 * zero, span, 4-20 mA output, temperature and a trend plot, and sending user changes back through
 * mdata.protoCmd. onCreate binds the views, restores the rotation state, wires every control, and
 * then either reuses the MyDataObject kept across a configuration change or opens a new connection
 * with loadMyData. Incoming values arrive in reportInfo, one register at a time, and update the
 * sliders, text and enable states. Trend samples arrive in trendInfo and are drawn by
 * DynamicLevelSeries, with FormatTrendTime labelling the time axis. Connection events arrive in
 * handleMessageSecond, which drives connectStateChange and the retry path of retryOnce,
 * askToEnableBluetooth, onActivityResult and reconnect.
 */
package br.com.talvenix.sn300lconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VerticalSeekBar;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class MainActivity extends Activity implements SubscriberIntf {

	private static final String LINEARLAYOUTPLOTVISIBILITY = "linearLayoutPlotVisibility"; //for screen rotate
	private static final String LINEARLAYOUTMAINVISIBILITY = "linearLayoutMainVisibility";
	private static final String WHATZOOM = "whatZoom";
	private static final String ISMODZOOM = "isModZoom";
	private static final String ISCHECKEDRADIOCM = "isCheckedRadioCM";
	private static final String ISPLOTRANGEAUTO = "isPlotRangeAuto";
	private static final String GRAPHICINPERCENT = "graphicInPercent";
	
	/**
	 * Working range in cm for the level sliders and the plot's range axis; correctScale only
	 * widens it, while setScale can set it to any pair of whole numbers.
	 */
	private int scaleMin=0;
	private int scaleMax=100;
	
	/**
	 * True when the sensor reports a logged-in session, or always once the protocol version is 0;
	 * lockCheckChange reads it to decide whether to ask for a password.
	 */
	private boolean loggedIn=false;
	/**
	 * Set on the first span report; together with zeroRead this makes reportInfo call scaleChanged
	 * once for each of the two values.
	 */
	private boolean spanRead=false;
	private boolean zeroRead=false;
	/**
	 * True while a click on the plot has chosen a zoom window; trendInfo then sets lowerZoom from
	 * ZOOM on each update.
	 */
	private boolean modZoom=false;
	private boolean radioButtonCmIsChecked=true;
	/**
	 * Lets the sensor's filter report move the spinner only the first time it differs from the
	 * selection.
	 */
	private boolean firstSpinnerFilter = true;
	/**
	 * Chooses whether DynamicLevelSeries plots percent or cm; it is saved across rotation under
	 * GRAPHICINPERCENT.
	 */
	private boolean graphInPerCent=false;
	
	
	// Layout Views
	
	
	private LinearLayout linearLayoutFilter;
	private Button btnLessZero;
	private Button btnPlusZero;
	private Button btnLessSpan;
	private Button btnPlusSpan;
	private Button btnPlus420;
	private Button btnLess420;
	
	private Button btnBlink;
	private Button btnTag;
	private Button btnZero;
	private Button btnSpan;
	private Button btnScale;
	private Button btnPass;
	private Button btnInfo;
	private Button btn4mA;
	private Button btn20mA;
	private Button btnGraphic;
	
	
	private CheckBox checkBoxLocked;
	private CheckBox checkBoxManualSet;
	private Spinner spinnerGroup;
	private Spinner spinnerFilter;
	
	private RadioButton radioButtonCm;
	private RadioButton radioButtonPerCent;
	
	private VerticalSeekBar seekCurrent;
	private VerticalSeekBar seekZero;
	private VerticalSeekBar seekSpan;
	private VerticalSeekBar seekBarRead420;
	private VerticalSeekBar seekBarSet420;
	
	private TextView textViewCurrValue;
	private TextView textViewCurrZero;
	private TextView textViewCurrSpan;
	private TextView textViewMaxScale;
	private TextView textViewReadmA;
	private TextView textViewSetmA;
	private TextView textTemperature;
	
	private TextView textViewVin;
	private TextView textVersion;
	
	private EditText editTextInputVoltage;
	
	private EditText editTextMinSensor;
	private EditText editTextMaxSensor;
	private EditText editTextDivSensor;
	private EditText editTextSensorCode;
	
	private Button btnSetInputVoltage;
	private Button btnSetSensorParameters;
	
	private TextView textInvervalBetweenSampleValue;
	private Button btnIntervalBetweenSample;
	
	LinearLayout layoutCalibration420;
	LinearLayout layoutLevels;
	
	
	/**
	 * Right edge of the plot's domain window, in sample indexes; trendInfo sets it to the current
	 * trend size.
	 */
	private int upperZoom;
	
	/**
	 * Widths of the zoom windows, in samples, that plot clicks 1, 2 and 3 select; ZOOM holds the
	 * width in use.
	 */
	private int FIRST_ZOOM=240;
	private int SECOND_ZOOM=180;
	private int THIRD_ZOOM=120;
	private int ZOOM=0;
	
	/**
	 * Left edge of the domain window; click step 0 resets it to 0 so that the whole trend is
	 * shown.
	 */
	private int lowerZoom = 0;
	
	private int scaleMin420=0;
	private int scaleMax420=1500;
	
	/**
	 * Output duty values that the sensor reports for its 4 mA and 20 mA points; ERIL_420 readings
	 * are scaled between these two.
	 */
	private int pwm4mA=0;
	private int pwm20mA=1098;
	private int pwmCurrentDuty=0;
	
	/**
	 * Number of samples of trend
	 */
	private int numberOfSamples;
	/**
	 * Seconds
	 */
	private String dataSeconds;
	
	
	/**
	 * Set once the product id or protocol version is rejected; from then on reportInfo ignores
	 * every report.
	 */
	private boolean m_incompatibleVersion = false;
	
	/**
	 * Maps value linearly from fromMin..fromMax onto toMin..toMax. The product uses long so that
	 * it cannot overflow int, and the division truncates toward zero. A zero-width source range is
	 * widened to 1 so that it never divides by zero. Example: scale(549, 0, 1098, 4000, 20000) =
	 * 4000 + 549*16000/1098 = 12000.
	 */
	int scale(int value, int fromMin, int fromMax, int toMin, int toMax) {
		int fromRange=fromMax-fromMin;
		if (fromRange==0)
			fromRange=1;
		int toRange=toMax-toMin;
		int newValue=toMin+(int)((long)(value-fromMin)*(long)toRange/(long)fromRange);
		return newValue;
	}
	
	/**
	 * Source and target ranges are both 0..scaleMax, so any value comes back as it went in; the
	 * single exception is scaleMax 0, which gives toRange 0 and so returns 0.
	 */
	int scaleToSeekBars(int value) {
		return scale(value, 0, scaleMax, 0, scaleMax);
	}
	
	int scaleFromSeekBars(int value) {
		return scale(value, 0, scaleMax, 0, scaleMax);
	}

	/**
	 * Expresses a level in cm as a percentage of the zero-to-span slider range, clamped to 0..100.
	 * Example: zero 300, span 50, cm 100 gives (100-300)*100/(50-300) = 80.
	 */
	private int getLevelPercent(int cm) {
		int percent = scale(cm, seekZero.getProgress(), seekSpan.getProgress(), 0, 100);
		
		if (percent < 0) 
			percent = 0;
		else if (percent > 100)
			percent = 100;
		
		return percent;
	}
	
	/**
	 * Both the filter control and the password flow need a protocol version above 0; the version
	 * is stored by the ERIL_VERSION branch of reportInfo.
	 */
	private boolean isFilterSupported() {
		return mdata.getProtocolVersion() > 0;
	}
	
	private boolean isPasswordRequired() {
		return mdata.getProtocolVersion() > 0;
	}
	
	/**
	 * When no password is needed, the session counts as logged in. The password button is enabled
	 * only when the user is logged in and btnZero is enabled, which lockStateChanged allows only
	 * while the sensor is unlocked.
	 */
	void loginStateChanged(boolean logged) {
		if (!isPasswordRequired())
			logged = loggedIn = true;
		else
			loggedIn = logged;
			
		if (btnPass.isEnabled() != (loggedIn && btnZero.isEnabled()))
			btnPass.setEnabled(loggedIn && btnZero.isEnabled());
	}
	
	/**
	 * Enables or disables every control that writes settings to the sensor. Locking also unchecks
	 * manual mode and disables the password button after the loop above has enabled it.
	 */
	void lockStateChanged(boolean isLocked) {
		checkBoxManualSet.setEnabled(!isLocked);
		btnZero.setEnabled(!isLocked);
		btnSpan.setEnabled(!isLocked);
		btnTag.setEnabled(!isLocked);
		spinnerFilter.setEnabled(!isLocked);
		btnPass.setEnabled(!isLocked);
		btnIntervalBetweenSample.setEnabled(!isLocked);
		
		if (isLocked) {
			checkBoxManualSet.setChecked(false);
			btnPass.setEnabled(false);
		}
	}
	
	/**
	 * The zero and span sliders and their step buttons can be used only in manual mode; otherwise
	 * setZero and setSpan send 0.
	 */
	void manualSetState(boolean isManual) {
		seekSpan.setEnabled(isManual);
		seekZero.setEnabled(isManual);
		btnLessZero.setEnabled(isManual);
		btnPlusZero.setEnabled(isManual);
		btnLessSpan.setEnabled(isManual);
		btnPlusSpan.setEnabled(isManual);
	}
	
	/**
	 * On disconnect the screen falls back to its locked, non-manual state. On connect the device's
	 * connection count is raised in DeviceGroupsDB; the false path never reads lastTargetMac, so
	 * initStates can run before that field is set.
	 */
	void connectStateChange(boolean isConnected) {
		btnBlink.setEnabled(isConnected);
		checkBoxLocked.setEnabled(isConnected);
		btnScale.setEnabled(isConnected);
		
		if (!isConnected) {	
			lockStateChanged(true);
			manualSetState(false);
		} else
			DeviceGroupsDB.getInstance().incrementConnection(lastTargetMac);
	}
	
	/**
	 * Starts the screen disconnected, locked and not in manual mode, until reportInfo and
	 * handleMessageSecond deliver the real state.
	 */
	void initStates() {
		lockStateChanged(true);
		manualSetState(false);
		connectStateChange(false);
	}
	
	
	// Intent request codes
	public final static int REQUEST_CONNECT_DEVICE = 1;
	private final static int REQUEST_ENABLE_BT = 1;
	/**
	 * MAC address of the sensor taken from the launching intent; reconnect, connectStateChange and
	 * the group spinner use it.
	 */
	private static String lastTargetMac;
	
	/**
	 * Applies scaleMin..scaleMax in the range mode that the long press last set: plotRangeAuto
	 * true means FIXED.
	 */
	public void scaleChanged() {
		// All three level sliders share scaleMax as their maximum, so the current value, zero and
		// span stay on the same cm scale.
		seekCurrent.setMax(scaleMax);
		seekZero.setMax(scaleMax);
		seekSpan.setMax(scaleMax);
		textViewMaxScale.setText(String.valueOf(scaleMax)+"cm");
		
		plot.setRangeBoundaries(Integer.valueOf(scaleMin), Integer.valueOf(scaleMax), plotRangeAuto ? BoundaryMode.FIXED : BoundaryMode.AUTO);
		plot.redraw();
	}
	
	
	public void scaleChanged420(int min, int max) {
		scaleMin420=min;
		scaleMax420=max;
	}
	
	/**
	 * Highest protocol version this screen accepts; a higher version reported in ERIL_VERSION
	 * shows an error dialog and blocks all further reports.
	 */
	private static final int MAX_SUPPORTED_PROTOCOL_VERSION=5;
	
	
	/**
	 * States of the unlocked-but-not-logged-in warning. They are static, so they survive the
	 * activity being recreated; onCreate resets START back to NOT_REPORTED, and a new connection
	 * resets any state to NOT_REPORTED.
	 */
	static final int INCONSISTENCY_NOT_REPORTED = 0;
	static final int INCONSISTENCY_START_REPORT = 1;
	static final int INCONSISTENCY_USER_REPLIED = 2;
	static int inconsistencyReportStatus = INCONSISTENCY_NOT_REPORTED;
	
	/**
	 * Attached to the lock checkbox only in reportInfo, after each lock state is shown; onCreate
	 * clears the listener, so user toggles are ignored until the first lock report.
	 */
	private CompoundButton.OnCheckedChangeListener checkChgListener = 
		new CheckBox.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton cb, boolean ischkd) {
			lockCheckChange(ischkd);
		}
	};
	
	@Override
	public void reportInfo(int cmd, int data[]) {  // gets called for *every* info cmd
		// Formats the sample interval with one optional decimal and a '.' separator regardless of
		// locale.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		DecimalFormat myFormatter = new DecimalFormat("#.#", symbols);
		if (m_incompatibleVersion)
			return;
		// data holds consecutive registers: data[i] is the value of register cmd+i, so cmd is
		// advanced together with i.
		for (int i=0; i < data.length; i++,cmd++) {
			int val = data[i];
			switch (cmd) {
			case MyDataObject.ERIL_VERSION:
				// From protocol version 1 on, a version value of -1 ends this screen with
				// RESULT_CANCELED.
				if (mdata.getProtocolVersion() > 0) {
					if (val == -1) {
						Intent result = new Intent();
						MainActivity.this.setResult(RESULT_CANCELED, result);
						finish();
					}
				}
				// The version word packs four bytes: product id in bits 24-31, hardware revision
				// in bits 16-23, protocol version in bits 8-15 and software revision in bits 0-7.
				// Example: 0x02030405 gives product 2, hardware 3, protocol 4, software 5. Any
				// product id other than 2 is refused.
				int productId = (val >> 24) & 0xff;
				if (productId != 2) {
					m_incompatibleVersion = true;
					new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.error_product))
					.setMessage(getResources().getString(
						R.string.incompatible_product))
					.setPositiveButton(getResources().getString(R.string.OK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent result = new Intent();
							MainActivity.this.setResult(RESULT_CANCELED, result);
							finish();
						}
					}).show();
				}
				mdata.setProtocolVersion((val >> 8) & 0xff);
				if (mdata.getProtocolVersion() > MAX_SUPPORTED_PROTOCOL_VERSION) {
					m_incompatibleVersion = true;
					new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.error_version))
					.setMessage(getResources().getString(
						R.string.incompatible_version))
					.setPositiveButton(getResources().getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent result = new Intent();
								MainActivity.this.setResult(RESULT_CANCELED, result);
								finish();
							}
					}).show();
				}
				// The filter row is shown only from protocol version 1 on. INVISIBLE keeps the
				// row's space in the layout.
				if (isFilterSupported()) {
					linearLayoutFilter.setVisibility(View.VISIBLE);
				} else {
					linearLayoutFilter.setVisibility(View.INVISIBLE);
				}
				textVersion.setText(getResources().getString(R.string.hardRev)+String.valueOf((val >> 16) & 0xff)
						+" "+getResources().getString(R.string.softRev)+String.valueOf(val & 0xff));
			break;
			case MyDataObject.ERIL_CURRENT:
				// Readings of 0 or below are not shown. A positive reading first widens the scale
				// if needed, so that the slider can hold it.
				if (val>0) {
					correctScale(val);
					seekCurrent.setProgress(scaleToSeekBars(val));
					textViewCurrValue.setText(String.valueOf(val)+"cm / "+String.valueOf(getLevelPercent(val))+"%");
				}
			break;
			case MyDataObject.ERIL_ZERO:
				// While manual mode is on, the sensor's zero does not overwrite the slider the
				// user is adjusting. The same applies to span.
				if (!checkBoxManualSet.isChecked()) {
					correctScale(val);
					seekZero.setProgress(scaleToSeekBars(val));
					textViewCurrZero.setText(String.valueOf(val)+"cm");
				}
				// Only the first zero report, and the first span report, call scaleChanged.
				// Later reports change the scale only through correctScale.
				if (!zeroRead) {
					zeroRead=true;
					scaleChanged();
				}
			break;
			case MyDataObject.ERIL_SPAN:
				if (!checkBoxManualSet.isChecked()) {
					correctScale(val);
					seekSpan.setProgress(scaleToSeekBars(val));
					textViewCurrSpan.setText(String.valueOf(val)+"cm");
				}
				if (!spanRead) {
					spanRead=true;
					scaleChanged();
				}
			break;
			// Shows the output duty as a slider position, a current and a percentage, all between
			// the 4 mA and 20 mA duties. Example: duty 549 with calibration 0 and 1098 gives
			// slider 1000 of 2000, 12000 µA shown as "12.00mA", and 50%.
			case MyDataObject.ERIL_420:
				pwmCurrentDuty=val;
				seekBarRead420.setProgress(scale(pwmCurrentDuty, pwm4mA, pwm20mA, 0, 2000));
				textViewReadmA.setText(String.format("%.2f",(double)scale(pwmCurrentDuty, pwm4mA, pwm20mA, 4000, 20000)/1000)+"mA / "+String.valueOf(scale(val, pwm4mA, pwm20mA, 0, 100))+"%");
			break;
			case MyDataObject.ERIL_ZSMskLockOutputLed:
				// Bit 0x400 is the lock flag and bit 0x4000 the logged-in flag. Bit 0x8000 decides
				// which of the levels and calibration panels is shown.
				boolean isLocked = (val&0x400) != 0;
				// stop listening, else event will fire when we do this!
				checkBoxLocked.setOnCheckedChangeListener(null); 
				checkBoxLocked.setChecked(isLocked);
				// restore
				checkBoxLocked.setOnCheckedChangeListener(checkChgListener);
				// A report saying unlocked while the session is not logged in starts the one-time
				// warning in UnlockedButNotLoggedIn.
				lockStateChanged(isLocked);
				boolean isLogged= (val&0x4000) != 0;
				loginStateChanged(isLogged); //this is not the same as isPasswordRequired
				if (isPasswordRequired()) {
					if (!isLogged) {
						if (!isLocked)
							UnlockedButNotLoggedIn();
					}
				}
				
				//se layoutLevels visibile e ricevo 8000 fai calibrazione
				if (layoutLevels.getVisibility() == LinearLayout.VISIBLE && (val & 0x8000) != 0) {
					layoutLevels.setVisibility(LinearLayout.GONE);
					layoutCalibration420.setVisibility(LinearLayout.VISIBLE);
				}
				
				//se Calibrazione visibile e non ricevo 8000 ... fai livelli
				if (layoutCalibration420.getVisibility() == LinearLayout.VISIBLE && (val & 0x8000) == 0) {
					layoutLevels.setVisibility(LinearLayout.VISIBLE);
					layoutCalibration420.setVisibility(LinearLayout.GONE);
				}
				
				break;
			case MyDataObject.ERIL_TEMPERATURE:
				// Temperature arrives in tenths of a degree and is shown with integer division, so
				// 253 is shown as "25C".
				textTemperature.setText(getResources().getString(R.string.temperature)+String.valueOf(val/10)+"C");
			break;
			
			case MyDataObject.ERIL_FILTER:
				if ((spinnerFilter.getSelectedItemPosition()+1)!=val) { //+1 because the sensor counts filters from 1
					spinnerFilter.setOnItemSelectedListener(null); //temporary, to avoid loop
					if (firstSpinnerFilter) {
						spinnerFilter.setSelection(val-1);
						firstSpinnerFilter=false;
					}
					// Reattached on both paths, so the spinner again sends the user's own choices.
					spinnerFilter.setOnItemSelectedListener(filterSelectedListener);
				} 
				break;
		
			case MyDataObject.ERIL_4mA:
				pwm4mA=val;
				textViewSetmA.setText(String.format("%d (%d - %d)", seekBarSet420.getProgress(), pwm4mA,pwm20mA));
				seekBarRead420.setProgress(scale(pwmCurrentDuty, pwm4mA, pwm20mA, 0, 2000));
			break;
			case MyDataObject.ERIL_20mA:
				pwm20mA=val;
				textViewSetmA.setText(String.format("%d (%d - %d)", seekBarSet420.getProgress(), pwm4mA,pwm20mA)); 
				seekBarRead420.setProgress(scale(pwmCurrentDuty, pwm4mA, pwm20mA, 0, 2000));
			break;
			case MyDataObject.ERIL_TREND_LEVEL_SIZE:
				// The Graph button is shown only from protocol version 3 on, and only when the
				// sensor keeps at least one trend sample.
				numberOfSamples=val;
				if(mdata.getProtocolVersion() >= 3 && numberOfSamples > 0) {
					if (btnGraphic.getVisibility() == View.GONE)
						findViewById(R.id.buttonGraph).setVisibility(View.VISIBLE);
				} else if (btnGraphic.getVisibility() == View.VISIBLE) {
					findViewById(R.id.buttonGraph).setVisibility(View.GONE);
				}
			break;
			case MyDataObject.ERIL_INTERVAL_BETWEEN_SAMPLE:
				// The interval is reported in tenths of a second: 25 becomes "2.5s". dataSeconds
				// is also the starting text of setIntervalBetweenSample's dialog, and trendTime
				// uses the raw value for axis labels.
				dataSeconds=myFormatter.format((float)(0.1*val));
				textInvervalBetweenSampleValue.setText(dataSeconds+"s");
				trendTime.setIntervalSample(val);
			break;
			case MyDataObject.ERIL_INPUT_VOLTAGE:
				// An enabled field means the user is editing it, so reports update the voltage and
				// sensor-parameter fields only while these are disabled. Voltage arrives in
				// tenths: 125 is shown as 12.5.
				if (!editTextInputVoltage.isEnabled())
					editTextInputVoltage.setText((String.valueOf((double)val/10)));
			break;
			case MyDataObject.ERIL_MIN_SENS_VALUE:
				if (!editTextMinSensor.isEnabled())
					editTextMinSensor.setText(String.valueOf(val));
			break;
			case MyDataObject.ERIL_MAX_SENS_VALUE:
				if (!editTextMaxSensor.isEnabled())
					editTextMaxSensor.setText(String.valueOf(val));
			break;
			case MyDataObject.ERIL_DIV_SENS_VALUE:
				if (!editTextDivSensor.isEnabled()) 
					editTextDivSensor.setText(String.valueOf(val));
			break;
			case MyDataObject.ERIL_SENS_NOTE:
				if (!editTextSensorCode.isEnabled()) 
					editTextSensorCode.setText(String.valueOf(val));
			break;
			}
		}
	}
	
	/**
	 * Widens scaleMin/scaleMax so that val fits with 10 cm to spare, never below 0. It never
	 * narrows the range. Example: val 95 with max 100 raises scaleMax to 105 and calls
	 * scaleChanged; val 5 with min 0 leaves min at 0.
	 */
	private void correctScale(int val) {
		int min=val-10;
		int max=val+10;
		
		if (min<0)
			min=0;
		if (max<0)
			max=0;
		
		if (scaleMin>min) {
			scaleMin=min;
			scaleChanged();
		}
		if (scaleMax<max) {
			scaleMax=max;
			scaleChanged();
		}
	}

	/**
	 * When a password is required and the session is not logged in, the password dialog sends
	 * login before the lock command, in that order. Cancel sends nothing.
	 */
	void lockCheckChange(boolean isLocked) {
		if (isPasswordRequired()) {
			if (!loggedIn) {
				final EditText txtPass=new EditText(this);
				new AlertDialog.Builder(this)
				.setTitle(R.string.password)
				.setMessage(getResources().getString(R.string.enter_password))
				.setView(txtPass)
				.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) { 
						String pass=txtPass.getText().toString();
						mdata.protoCmd.login(pass);
						mdata.protoCmd.lock(isLocked);
					} 
				})
				.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) { 
					} 
				})
				.show();
			} else {
				mdata.protoCmd.lock(isLocked);
			}
		} else {
			mdata.protoCmd.lock(isLocked);
		}
	}
	
	/**
	 * When the title starts with one of the two recognized prefixes, the first eight characters
	 * are dropped and the matching label is put in front. Any other title keeps its full text
	 * behind the default label.
	 */
	void setTitleText(String title) {
		String sysTitle = title;
		String devTitle = "SN300LX Cfg - ";
		if (sysTitle.startsWith("SN300L")) {
			devTitle = "SN300LX Cfg - ";
			sysTitle = sysTitle.substring(8);
		} else if (sysTitle.startsWith("SN24GHz")) {
			devTitle = "SN24GHz Cfg - ";
			sysTitle = sysTitle.substring(8);
		}
		setTitle(devTitle  + sysTitle);
	}
	
	void setTitleText(int strId) {
		String title = getResources().getString(strId);
		setTitleText(title);
	}
	
	MyDataObject mdata = null;
	
	/**
	 * Reuses the MyDataObject shared through ChooseSensorActivity, gives it a fresh
	 * BluetoothCommService that reports to mdata.mHandler, and starts connecting. ProtoCmd is
	 * built only after the service exists, because it sends through that service.
	 */
	MyDataObject loadMyData(String address) {
		MyDataObject mdata = ChooseSensorActivity.getMyDataInstance();
		
		// Get local Bluetooth adapter
		mdata.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Get a BluetoothDevice object for the new target MAC address
		BluetoothDevice targetDevice = mdata.mBluetoothAdapter.getRemoteDevice(address);
		// Attempt to connect to the targetDevice
		mdata.mCommService = new BluetoothCommService(this, mdata.mHandler);
		mdata.mCommService.connect(targetDevice);
		mdata.protoCmd = new ProtoCmd(mdata.mCommService, mdata);
		mdata.postInit();
		return mdata;
	}
	
	public float convertDpToPx(float dp) {
		return PixelUtils.dpToPix(dp);
	}
	
	
	private XYPlot plot;
	
	
	/**
	 * Plot data source that reads the trend buffer of mdata live, so a redraw is enough to show
	 * new samples.
	 */
	DynamicLevelSeries dynamicLevel=new DynamicLevelSeries("level");
	
	/**
	 * Labels for the time axis; reportInfo feeds it the sample interval and trendInfo feeds it the
	 * sample count.
	 */
	FormatTrendTime trendTime=new FormatTrendTime();
	
	formatAxisY formatAxisY=new formatAxisY();
	
	/**
	 * True when the plot's range is fixed to scaleMin..scaleMax, false for automatic; long presses
	 * toggle it, and trendInfo forces it on for flat data.
	 */
	boolean plotRangeAuto=false;
	
	private LinearLayout linearLayoutMain;
	
	private LinearLayout linearLayoutPlot;
	/**
	 * Zoom step from 0 to 3 that clicks on the plot cycle through; FormatTrendTime shows plain
	 * seconds at step 3.
	 */
	int plotDomain=0;
	
	/**
	 * Kept as a field so that reportInfo can detach it and attach it again around programmatic
	 * selections.
	 */
	private Spinner.OnItemSelectedListener filterSelectedListener = null;
	
	/**
	 * Adds the level series as a red 4 px line, divides the domain into 5 steps and the range into
	 * 10, and sets the axis label from the saved cm/percent choice. Percent mode also shows the
	 * left labels as whole numbers.
	 */
	private void plotit() {
		
		LineAndPointFormatter formatLevel = new LineAndPointFormatter(Color.rgb(255, 0, 0), null, null, null);

        formatLevel.getLinePaint().setStrokeJoin(Paint.Join.ROUND); 
        formatLevel.getLinePaint().setStrokeWidth(4);


        plot.addSeries(dynamicLevel, formatLevel);

        // reduce the number of range labels
        plot.setDomainStep(StepMode.SUBDIVIDE, 5);
        plot.setRangeStep(StepMode.SUBDIVIDE, 10); 
        
	   
        
        if (radioButtonCmIsChecked) {
        	plot.setRangeLabel("Level [cm]");
        	radioButtonPerCent.setChecked(false);
        	plot.redraw();
          }
        if (!radioButtonCmIsChecked) {
        	plot.setRangeLabel("Level [%]"); 
        	plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new DecimalFormat("####"));
        	radioButtonCm.setChecked(false);
        	plot.redraw();
          }
        
        
        
       plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(trendTime);
        
       plot.setDomainLabel("Time [min:ss]");

       plot.setTitle("");
		
	}
	
	
	void sleep(int ms) {
		try {
			Thread.sleep(ms, 0);
		} catch (InterruptedException e) {}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Views that the rotation restore needs are looked up before savedInstanceState is read.
		plot = (XYPlot) findViewById(R.id.dynamicXYPlot);
		
		radioButtonCm = (RadioButton) findViewById(R.id.radioButtonCm);
		radioButtonPerCent = (RadioButton) findViewById(R.id.radioButtonPerCent);
		radioButtonCm.setChecked(true);
		textInvervalBetweenSampleValue = (TextView) findViewById(R.id.textInvervalBetweenSampleValue);
		
		btnGraphic = (Button) findViewById(R.id.buttonGraph);
		
		linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
				
		linearLayoutPlot = (LinearLayout) findViewById(R.id.linearlayoutPlot);
		
		//restore data after screen rotation
		if ( savedInstanceState != null ) {
			int linearLayoutPlotVisibility = savedInstanceState.getInt(LINEARLAYOUTPLOTVISIBILITY);
			linearLayoutPlot.setVisibility(linearLayoutPlotVisibility);
			int linearLayoutMainVisibility = savedInstanceState.getInt(LINEARLAYOUTMAINVISIBILITY);
			linearLayoutMain.setVisibility(linearLayoutMainVisibility);
			ZOOM = savedInstanceState.getInt(WHATZOOM);
			modZoom = savedInstanceState.getBoolean(ISMODZOOM);
			radioButtonCmIsChecked = savedInstanceState.getBoolean(ISCHECKEDRADIOCM);
			plotRangeAuto = savedInstanceState.getBoolean(ISPLOTRANGEAUTO);
			graphInPerCent = savedInstanceState.getBoolean(GRAPHICINPERCENT);
		}
		
		// The long press is consumed, so the release does not also advance the zoom step.
		plot.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (!plotRangeAuto){
					plot.setRangeBoundaries(Integer.valueOf(scaleMin), Integer.valueOf(scaleMax), BoundaryMode.FIXED);
					plotRangeAuto=true;
					plot.redraw();
				}
				else{
					plot.setRangeBoundaries(Integer.valueOf(scaleMin), Integer.valueOf(scaleMax), BoundaryMode.AUTO);
					plotRangeAuto=false;
					plot.redraw();
				}
								
				plot.redraw();
				return true;
			}
		});
		
		// Each click moves to the next zoom step: 0 shows all samples, and 1, 2 and 3 keep only
		// the newest 240, 180 or 120. trendInfo applies the window on its next update.
		plot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	plotDomain++;
            	if(plotDomain > 3) plotDomain = 0;
                switch (plotDomain) {
                    case 0:
                    	lowerZoom = 0;
                    	modZoom = false;
                    	plot.setDomainLabel("Time [min:ss]");
                        break;
                    case 1:
                    	ZOOM = FIRST_ZOOM;
                    	modZoom = true;
                    	plot.setDomainLabel("Time [min:ss]");
                        break;
                    case 2:
                    	ZOOM = SECOND_ZOOM;
                    	modZoom = true;
                    	plot.setDomainLabel("Time [min:ss]");
                        break;
                    case 3:
                    	ZOOM = THIRD_ZOOM;
                    	modZoom = true;
                    	plot.setDomainLabel("Time [s]");
                        break;
                }
                plot.redraw();
            }
        });
		
		plotit();
		
		btnGraphic.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the plot panel and asks mdata to start delivering trend data;
				// onBackPressed switches back.
				linearLayoutMain.setVisibility(LinearLayout.GONE);
				linearLayoutPlot.setVisibility(LinearLayout.VISIBLE);
				mdata.enableTrend();
			}
		});
		
		layoutCalibration420 = (LinearLayout) findViewById(R.id.layoutCalibration420);
		layoutLevels = (LinearLayout) findViewById(R.id.layoutLevels);
		
		
		btnBlink = (Button) findViewById(R.id.buttonBlink);
		btnTag = (Button) findViewById(R.id.buttonTag);
		btnZero = (Button) findViewById(R.id.buttonZero);
		btnSpan = (Button) findViewById(R.id.buttonSpan);
		btnScale = (Button) findViewById(R.id.buttonScale);
		btnPass = (Button) findViewById(R.id.buttonPass);
		btnInfo = (Button) findViewById(R.id.buttonInfo);
		
		btn4mA = (Button) findViewById(R.id.btn4mA);
		btn20mA = (Button) findViewById(R.id.btn20mA);
		
		btnLessZero = (Button) findViewById(R.id.btnLessZero);
		btnPlusZero = (Button) findViewById(R.id.btnPlusZero);
		btnLessSpan = (Button) findViewById(R.id.btnLessSpan);
		btnPlusSpan = (Button) findViewById(R.id.btnPlusSpan);
		
		btnPlus420 = (Button) findViewById(R.id.btnPlus420);
		btnLess420 = (Button) findViewById(R.id.btnLess420);
		
		btnIntervalBetweenSample = (Button) findViewById(R.id.btnIntervalBetweenSample);
		
		btnSetInputVoltage = (Button) findViewById(R.id.btnVoltageSet);
		btnSetSensorParameters = (Button) findViewById(R.id.btnSetSensorParameters);
		
		seekCurrent = (VerticalSeekBar) findViewById(R.id.seekBarCurrent);
		seekCurrent.setEnabled(false);
		seekZero = (VerticalSeekBar) findViewById(R.id.seekBarZero);
		seekSpan = (VerticalSeekBar) findViewById(R.id.seekBarSpan);
		
		seekBarRead420 = (VerticalSeekBar) findViewById(R.id.seekBarRead420);
		seekBarRead420.setEnabled(false);
		seekBarSet420 = (VerticalSeekBar) findViewById(R.id.seekBarSet420);
		seekBarSet420.setEnabled(true);
		
		textViewCurrValue = (TextView) findViewById(R.id.textViewCurrValue);
		textViewCurrZero = (TextView) findViewById(R.id.textViewCurrZero);
		textViewCurrSpan = (TextView) findViewById(R.id.textViewCurrSpan);
		textViewMaxScale = (TextView) findViewById(R.id.textViewMaxScale);
		
		textViewReadmA = (TextView) findViewById(R.id.textViewReadmA);
		textViewSetmA = (TextView) findViewById(R.id.textViewSetmA);		
		textVersion = (TextView) findViewById(R.id.textViewVersion);
		textTemperature = (TextView) findViewById(R.id.textViewTemperature);
		editTextInputVoltage = (EditText) findViewById(R.id.editTextInputVoltage);
		editTextMinSensor = (EditText) findViewById(R.id.editTextMinSensor);
		editTextMaxSensor = (EditText) findViewById(R.id.editTextMaxSensor);
		editTextDivSensor = (EditText) findViewById(R.id.editTextDivSensor);
		editTextSensorCode = (EditText) findViewById(R.id.editTextSensorCode);
		checkBoxLocked = (CheckBox) findViewById(R.id.checkBoxLocked);
		checkBoxManualSet=(CheckBox) findViewById(R.id.checkBoxManual);
		
		spinnerGroup = (Spinner) findViewById(R.id.spinnerGroupDev);
		spinnerGroup.setAdapter(DeviceGroupsDB.getInstance().getSensorGroupsAdapter(this));
		
		spinnerFilter = (Spinner) findViewById(R.id.spinnerFilter);
		 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				 this, R.array.filter_array, R.layout.custom_spinner_layout);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 spinnerFilter.setAdapter(adapter);
		 
		filterSelectedListener = 
		    new AdapterView.OnItemSelectedListener() {
			 
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					mdata.protoCmd.setLevel(MyDataObject.ERIL_FILTER, position+1);
				}
		
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			};
			spinnerFilter.setOnItemSelectedListener(filterSelectedListener);
		

		linearLayoutFilter = (LinearLayout) findViewById(R.id.linearLayoutFilter);
		
		seekZero.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Dragging the sliders only changes the text; nothing is sent until the Zero or
				// Span button calls setZero or setSpan.
				if (fromUser)
					textViewCurrZero.setText(String.valueOf(scaleFromSeekBars(progress)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
		});

		seekSpan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser)
					textViewCurrSpan.setText(String.valueOf(scaleFromSeekBars(progress)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
		});

		// Sends the output level on every progress change, including the single steps made by
		// add420, so the sensor follows the slider live.
		seekBarSet420.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				textViewSetmA.setText(String.format("%d (%d - %d)", progress, pwm4mA,pwm20mA));
				mdata.protoCmd.setLevel(MyDataObject.ERIL_420, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		
		
		btnZero.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				setZero();
			}
		});
			
		// Starts with no lock listener; reportInfo attaches checkChgListener only after it has
		// shown the sensor's lock state.
		checkBoxLocked.setOnCheckedChangeListener(null);
		
		btnTag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				setTag();
			}
		});
		
		btnSpan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					setSpan();
				}
		});
		
		btnBlink.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v){
				blink();
			}
		});
		
		
		
		// Each onClicker call steps a slider by one unit; addZero, addSpan and add420 ignore steps
		// that would leave the slider's range.
		btnLessZero.setOnTouchListener(new Clicker(new Clicker.OnClickerListener() {
			@Override
			public void onClicker(View v) {
				addZero(-1);
			}
		}));
		btnPlusZero.setOnTouchListener(new Clicker(new Clicker.OnClickerListener() {
			@Override
			public void onClicker(View v) {
				addZero(1);
			}
		}));
		
		btnLessSpan.setOnTouchListener(new Clicker(new Clicker.OnClickerListener() {
			@Override
			public void onClicker(View v) {
				addSpan(-1);
			}
		}));
		btnPlusSpan.setOnTouchListener(new Clicker(new Clicker.OnClickerListener() {
			@Override
			public void onClicker(View v) {
				addSpan(1);
			}
		}));

		
		btnPlus420.setOnTouchListener(new Clicker(new Clicker.OnClickerListener() {
			@Override
			public void onClicker(View v) {
				add420(1);
			}
		}));
		btnLess420.setOnTouchListener(new Clicker(new Clicker.OnClickerListener() {
			@Override
			public void onClicker(View v) {
				add420(-1);
			}
		}));
		
		// Stores the slider's current output value as the sensor's 4 mA point, and the next button
		// stores it as the 20 mA point.
		btn4mA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				mdata.protoCmd.setLevel(MyDataObject.ERIL_4mA, seekBarSet420.getProgress());
			}
		});
		
		btn20mA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				mdata.protoCmd.setLevel(MyDataObject.ERIL_20mA, seekBarSet420.getProgress());
			}
		});

		btnScale.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				setScale();
			}
		});
		
		btnPass.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				setPassword();
			}
		});
		
		btnInfo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				extraSensorInfo();
			}
		});
		

		
		
		btnIntervalBetweenSample.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				setIntervalBetweenSample();
			}
		});
				
		radioButtonCm.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				setAxisYGraphCm();
			}
		});
		
		radioButtonPerCent.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				setAxisYGraphPerCent();
			}
		});
		
		checkBoxManualSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onManualCheckChanged(isChecked);
			}
		});
	
		

		
		// Works as a two-state toggle: the first click makes the field editable, red and labelled
		// Apply; the second click sends the value in tenths of a volt and returns to read-only.
		// Example: "12.55" becomes 125 after truncation. Text that fails to parse leaves the field
		// editable.
		btnSetInputVoltage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				if (editTextInputVoltage.isEnabled()) {
					try {
						int val = (int) (Double.parseDouble(editTextInputVoltage.getText().toString()) * 10);
						mdata.protoCmd.setLevel(MyDataObject.ERIL_INPUT_VOLTAGE, val);
						editTextInputVoltage.setEnabled(false);
						btnSetInputVoltage.setText(R.string.set_voltage);
						editTextInputVoltage.setBackgroundColor(Color.BLACK);
					} catch (Exception e) {
						// do nothing
					}
				} else {
					editTextInputVoltage.setEnabled(true);
					editTextInputVoltage.setBackgroundColor(Color.RED);
					btnSetInputVoltage.setText(R.string.apply);
					editTextInputVoltage.requestFocus();
				}
			}
		});
		
		
		btnSetSensorParameters.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Edit mode starts only when all four fields are read-only. Otherwise the fields
				// are parsed and sent one by one in the order max, div, code, min; text that fails
				// to parse stops there, so fields already sent stay sent and all four stay
				// editable.
				if (!editTextMinSensor.isEnabled() && !editTextMaxSensor.isEnabled() && !editTextDivSensor.isEnabled() && !editTextSensorCode.isEnabled()) {
					editTextMinSensor.setEnabled(true);
					editTextMinSensor.setBackgroundColor(Color.RED);
					
					
					editTextMaxSensor.setEnabled(true);
					editTextMaxSensor.setBackgroundColor(Color.RED);
					
					
					editTextDivSensor.setEnabled(true);
					editTextDivSensor.setBackgroundColor(Color.RED);
					
					
					editTextSensorCode.setEnabled(true);
					editTextSensorCode.setBackgroundColor(Color.RED);
					
					btnSetSensorParameters.setText(R.string.apply);
					editTextMinSensor.requestFocus();
				} else {
					try {
						
						int valMax = Integer.parseInt(editTextMaxSensor.getText().toString());
						mdata.protoCmd.setLevel(MyDataObject.ERIL_MAX_SENS_VALUE, valMax);
						
						int valDiv = Integer.parseInt(editTextDivSensor.getText().toString());
						mdata.protoCmd.setLevel(MyDataObject.ERIL_DIV_SENS_VALUE, valDiv);
						
						int valCode = Integer.parseInt(editTextSensorCode.getText().toString());
						mdata.protoCmd.setLevel(MyDataObject.ERIL_SENS_NOTE, valCode);
						
						int valMin = Integer.parseInt(editTextMinSensor.getText().toString());
						mdata.protoCmd.setLevel(MyDataObject.ERIL_MIN_SENS_VALUE, valMin);
						
						editTextMinSensor.setEnabled(false);
						editTextMaxSensor.setEnabled(false);
						editTextDivSensor.setEnabled(false);
						editTextSensorCode.setEnabled(false);
						
						btnSetSensorParameters.setText(R.string.set_ParametersSensor);
					
						
						editTextMinSensor.setBackgroundColor(Color.BLACK);
						editTextMaxSensor.setBackgroundColor(Color.BLACK);
						editTextDivSensor.setBackgroundColor(Color.BLACK);
						editTextSensorCode.setBackgroundColor(Color.BLACK);
						
					} catch (Exception e) {
						// do nothing
					}
				}
			}
		});
		
		
		initStates();
		
		// Static, so it is shared with reconnect and the group listener even after the activity is
		// recreated.
		lastTargetMac = getIntent().getStringExtra(ChooseSensorActivity.EXTRA_DEVICE_ADDRESS);

		
		// Preselects the group this device is already stored in before the selection listener is
		// attached.
		String gname = DeviceGroupsDB.getDeviceGroupName(lastTargetMac);
		if(gname != null) {
			int index = DeviceGroupsDB.getInstance().getGroupIndex(gname);
			if(index != -1) {
				spinnerGroup.setSelection(index);
			}
		}
		
		spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position >= 0) {
					String gname = DeviceGroupsDB.getInstance().deviceGroups.get(position).name;
					// Choosing the last-scan group moves the selection back to the device's stored
					// group. Choosing any other group adds the device to it.
					if(gname.equals(DeviceGroupsDB.LAST_SCAN_GROUP)) {
						gname = DeviceGroupsDB.getDeviceGroupName(lastTargetMac);
						if(gname != null) {
							int index = DeviceGroupsDB.getInstance().getGroupIndex(gname);
							if(index != -1) {
								spinnerGroup.setSelection(index);
							}
						}
					} else {
						DeviceGroupsDB.getInstance().addDevice(
								new DeviceItem(lastTargetMac, null), gname);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		btnPass.setEnabled(false);
		

		// A MyDataObject that survived a configuration change keeps its connection. Only a fresh
		// load resets the inconsistency warning, and a warning that was started but not answered
		// is reset so that it can be shown again.
		mdata = (MyDataObject) getLastNonConfigurationInstance();
		if (mdata == null) {
			mdata = loadMyData(lastTargetMac);
			inconsistencyReportStatus = INCONSISTENCY_NOT_REPORTED;
		} else {
			if (inconsistencyReportStatus == INCONSISTENCY_START_REPORT)
				inconsistencyReportStatus = INCONSISTENCY_NOT_REPORTED;
		}
		// A missing adapter ends the screen before it subscribes for messages.
		if (mdata.mBluetoothAdapter == null) {
			Toast.makeText(this, getResources().getString(R.string.bluetooth_not_available), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		connectStateChange(mdata.connectedState);
		manualSetState(mdata.manualSetEnabled);
		// Registers this activity for reportInfo, trendInfo and handleMessageSecond; onDestroy
		// removes it.
		mdata.setSecondSubscriber(this);
	}  // onCreate
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each key written here is read back in onCreate when savedInstanceState is not null.
		outState.putInt(LINEARLAYOUTPLOTVISIBILITY, linearLayoutPlot.getVisibility());
		outState.putInt(LINEARLAYOUTMAINVISIBILITY, linearLayoutMain.getVisibility());
		outState.putInt(WHATZOOM, ZOOM);
		outState.putBoolean(ISMODZOOM, modZoom);
		outState.putBoolean(ISCHECKEDRADIOCM, radioButtonCmIsChecked);
		outState.putBoolean(ISPLOTRANGEAUTO, plotRangeAuto);
		outState.putBoolean(GRAPHICINPERCENT, graphInPerCent);
	}
	
	
	/**
	 * Out-of-range steps are ignored: at progress 0, a step of -1 gives -1 and the slider stays at
	 * 0.
	 */
	private void add420(int i) { 
		int val=seekBarSet420.getProgress()+i;
		if (val>=0 && val<=seekBarSet420.getMax())
			seekBarSet420.setProgress(val);
	}
	
	private void addZero(int i) {
		int val=seekZero.getProgress()+i;
		if (val>=0 && val<=seekZero.getMax())
			seekZero.setProgress(val);
	}
	
	private void addSpan(int i) {
		int val=seekSpan.getProgress()+i;
		if (val>=0 && val<=seekSpan.getMax())
			seekSpan.setProgress(val);	
	}

	protected void extraSensorInfo() {
		StringBuilder sb = new StringBuilder();
		// Each line appears only when its value is cached and good, but the ChipId line is always
		// present, showing "---" when no value is cached. Voltage and temperature are in tenths
		// and are shown as min-max ranges, so 95 and 240 give "9.5-24.0".
		if (mdata.isCachedDataGood(MyDataObject.ERIL_InnerSensorType)) {
			sb.append("InType: "+getSensorType(mdata.getCachedData(MyDataObject.ERIL_InnerSensorType)));
			sb.append("\r\n");
		}
		if (mdata.isCachedDataGood(MyDataObject.ERIL_InnerSensorVersion)) {
			sb.append("InVersion: "+String.valueOf(mdata.getCachedData(MyDataObject.ERIL_InnerSensorVersion)));
			sb.append("\r\n");
		}
		if (mdata.isCachedDataGood(MyDataObject.ERIL_InnerSerial)) {
			sb.append("InSerial: "+String.valueOf(mdata.getCachedData(MyDataObject.ERIL_InnerSerial)));
			sb.append("\r\n");
		}
		if (mdata.isCachedDataGood(MyDataObject.ERIL_Serial)) {
			sb.append("ChipId: "+String.valueOf(mdata.getCachedData(MyDataObject.ERIL_Serial)));
			sb.append("\r\n");
		} else {
			sb.append("ChipId: ---");
		}
		if (mdata.isCachedDataGood(MyDataObject.ERIL_MIN_Vin) && mdata.isCachedDataGood(MyDataObject.ERIL_MAX_Vin)) {
			sb.append("Vin: "+String.valueOf((double)mdata.getCachedData(MyDataObject.ERIL_MIN_Vin)/10)+"-"+String.valueOf((double)mdata.getCachedData(MyDataObject.ERIL_MAX_Vin)/10));
			sb.append("\r\n");
		}
		if (mdata.isCachedDataGood(MyDataObject.ERIL_MIN_Temperature) && mdata.isCachedDataGood(MyDataObject.ERIL_MAX_Temperature)) {
			sb.append("Temp: "+String.valueOf((double)mdata.getCachedData(MyDataObject.ERIL_MIN_Temperature)/10)+"-"+String.valueOf((double)mdata.getCachedData(MyDataObject.ERIL_MAX_Temperature)/10));
			sb.append("\r\n");
		}
		if (mdata.isCachedDataGood(MyDataObject.ERIL_WatchDogCount)) {
			sb.append("WD: "+String.valueOf(mdata.getCachedData(MyDataObject.ERIL_WatchDogCount)));
			sb.append("\r\n");
		}
		if (mdata.isCachedDataGood(MyDataObject.ERIL_ERROR_COUNT)) {
			sb.append("SENSERR: "+String.valueOf(mdata.getCachedData(MyDataObject.ERIL_ERROR_COUNT)));
			sb.append("\r\n");
		}
		TextView txtInfo = new TextView(this);
		txtInfo.setText(sb.toString());
		
		new AlertDialog.Builder(this)
		.setTitle("?")
		.setView(txtInfo)
		.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			} 
		})
		.setNeutralButton(getResources().getString(R.string.reset), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				// The reset button writes 0 to the ERIL_MIN_Vin register.
				mdata.protoCmd.setLevel(MyDataObject.ERIL_MIN_Vin, 0);  
			} 
		})
		.show();
	}

	protected void login(String pass) {
		mdata.protoCmd.login(pass);
	}

	protected void setPassword() {
		final EditText txtPass=new EditText(this);
		new AlertDialog.Builder(this)
		.setTitle(R.string.password)
		.setMessage(getResources().getString(R.string.new_password))
		.setView(txtPass)
		.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				String pass=txtPass.getText().toString();
				mdata.protoCmd.setPass(pass);
			} 
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			} 
		})
		.show();
	}
	
	public void blink() {
		mdata.protoCmd.blink();
	}
	
	
	/**
	 * In manual mode this sends the zero slider's value; otherwise it sends 0. setSpan follows the
	 * same rule for span.
	 */
	public void setZero(){
		int correct=0;
		if (checkBoxManualSet.isChecked())
			correct=scaleFromSeekBars(seekZero.getProgress());
		mdata.protoCmd.setLevel(MyDataObject.ERIL_ZERO, correct);
	}
	
	public void setSpan() {
		int correct=0;
		if (checkBoxManualSet.isChecked())
			correct=scaleFromSeekBars(seekSpan.getProgress());
		mdata.protoCmd.setLevel(MyDataObject.ERIL_SPAN, correct);
	}
	
	public void setTag() {
		final EditText txtTag = new EditText(this);
		txtTag.setHint("TAG_01");
		new AlertDialog.Builder(this)
		.setTitle("TAG")
		.setMessage(getResources().getString(R.string.set_a_tag))
		.setView(txtTag)
		.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				final String tag = txtTag.getText().toString();
				// setTag waits 2.5 s for the sensor, so it runs off the main thread.
				new Thread() {
					public void run() {
						// setTag reports whether the sensor accepted the tag. finish must run on
						// the UI thread, hence runOnUiThread.
						if (mdata.setTag(tag, MainActivity.this)) {
							runOnUiThread(new Runnable() {
								public void run() {
									Intent result = new Intent();
									// This result is returned only when setTag accepts the tag.
									MainActivity.this.setResult(ChooseSensorActivity.CONNECT_DEVICE_RCODE_CHANGETAG, result);
									finish();
								}
							});
						}
					}
				}.start();
			} 
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			} 
		})
		.show();
	}
	
	public void setScale() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		final EditText min = new EditText(this);
		min.setHint("Min");
		min.setText(String.valueOf(scaleMin));
		// Both fields start at the current scale.
		min.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		layout.addView(min);
		
		final EditText max = new EditText(this);
		max.setText(String.valueOf(scaleMax));
		max.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		layout.addView(max);
		
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.scaleTitle))
		.setMessage(getResources().getString(R.string.scaleMsg))
		.setView(layout)
		.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				// Both fields must hold whole numbers; empty or decimal text keeps the scale.
				try {
					int newMin=Integer.parseInt(min.getText().toString());
					int newMax=Integer.parseInt(max.getText().toString());
					scaleMin=newMin;
					scaleMax=newMax;
					scaleChanged();
				} catch (NumberFormatException e) {
				}
			} 
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				
			} 
		})
		.show();
	}
	
	public void onManualCheckChanged(boolean isChecked) {
		// Stored in mdata so that the mode survives a configuration change; onCreate and reconnect
		// apply it again through manualSetState.
		mdata.manualSetEnabled = isChecked;
		manualSetState(isChecked);
	}
	
	@Override
    public void onDestroy() {
		// Unsubscribes before the activity is torn down, so the retained MyDataObject does not
		// call back into a dead activity.
		mdata.setSecondSubscriber(null);
        super.onDestroy();
    }
	
	protected void setIntervalBetweenSample(){
		final EditText txtIntervalBetweenSample = new EditText(this);
		txtIntervalBetweenSample.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Starts from the last reported interval in seconds, with the cursor at the end of the
		// text.
		txtIntervalBetweenSample.setText(dataSeconds); 
		txtIntervalBetweenSample.setSelection(txtIntervalBetweenSample.getText().length());
		new AlertDialog.Builder(this)
		.setTitle(R.string.intervalBetweenSample)
		.setMessage(getResources().getString(R.string.newIntervalBetweenSample))
		.setView(txtIntervalBetweenSample)
		.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				  areYouSure(txtIntervalBetweenSample.getText().toString());
			} 
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			} 
		})
		.show();
	} 
	
	public void areYouSure(String intervalBetweenSamples){
		double dataUser;
		try {
			dataUser = Double.parseDouble(intervalBetweenSamples);
		} catch (NumberFormatException e) {
			return; // text that is not a number asks nothing
		}
		
		// The shown duration is samples times the interval. Example: 1000 samples at 2.5s give
		// 2500s, shown as "00:41:40". Years count as 365 days.
		int seconds = (int)(numberOfSamples * dataUser);
		int years = seconds / 31536000;
		int days = (seconds % 31536000) / 86400;
		int hours = (seconds % 86400) / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds %= 60;
		String time;
		// Larger totals add leading fields: 100000 s has no full year and shows as "1d 03:46:40".
		if(years > 0)
			time = String.format("%1$dy %2$dd %3$02d:%4$02d:%5$02d", years, days, hours, minutes, seconds);
		else if(days > 0)
			time = String.format("%1$dd %2$02d:%3$02d:%4$02d", days, hours, minutes, seconds);
		else
			time = String.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.warning))
				.setMessage(getResources().getString(R.string.are_you_sure_interval, intervalBetweenSamples, time));
		
		dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				newValueIntervalBetweenSample(dataUser);
			}
		})
		.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			 }
		});
		
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();	
	}
	
	/**
	 * Converts seconds to the sensor's tenths with truncation, so 2.5 becomes 25 and 2.55 also
	 * becomes 25. The trend buffer is cleared afterwards because FormatTrendTime labels all
	 * samples with one interval, and older samples would otherwise be labelled with the new one.
	 */
	public void newValueIntervalBetweenSample(double dataUser){
		try {
			int timeBetweenSample = (int)(dataUser * 10);
			
			mdata.protoCmd.setLevel(MyDataObject.ERIL_INTERVAL_BETWEEN_SAMPLE, timeBetweenSample);
			mdata.resetTrendBuffer();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Switches the series to cm, because DynamicLevelSeries reads graphInPerCent on every point.
	 */
	protected void  setAxisYGraphCm(){
		radioButtonCmIsChecked=radioButtonCm.isChecked();
		if (radioButtonCmIsChecked) {
        	plot.setRangeLabel("Level [cm]");
        	radioButtonPerCent.setChecked(false);
        	graphInPerCent=false;
        	plot.redraw();
          }
	}
	
	/**
	 * Percent mode also sets the left axis labels to whole numbers.
	 */
	protected void setAxisYGraphPerCent(){
		radioButtonCmIsChecked=false;
		if (!radioButtonCmIsChecked) {
        	plot.setRangeLabel("Level [%]"); 
        	plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new DecimalFormat("####"));
        	radioButtonCm.setChecked(false);
        	graphInPerCent=true;
        	plot.redraw();
          }
	}

	
	@Override
	public Object onRetainNonConfigurationInstance () {
		return mdata;
	}


	@Override
	public void handleMessageSecond(int what, int arg1) {
		switch (what) {
		case MyDataObject.MESSAGE_DEVICE_NAME:
			// Stores the connected device under the scan group with the name the connection
			// reported.
			DeviceGroupsDB.getInstance().addDeviceFromScan(
					new DeviceItem(lastTargetMac, mdata.mConnectedDeviceName), 0);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.title_connected_to) + mdata.mConnectedDeviceName,Toast.LENGTH_SHORT).show();
			break;
		case MyDataObject.MESSAGE_TOAST:
			int resId = 0;
			switch (mdata.toast) {
			// A failed connection starts the retry cycle of retryOnce. A lost connection only
			// shows a message.
			case BluetoothCommService.TOAST_UNABLE_TO_CONNECT:
				resId = R.string.unable_to_connect_device;
				retryOnce();
				break;
			case BluetoothCommService.TOAST_CONNECTION_LOST:
				resId = R.string.device_connection_was_lost;
				break;
			}
			
			if (resId > 0)
				Toast.makeText(getApplicationContext(), getResources().getString(resId),Toast.LENGTH_SHORT).show();
			break;
		case MyDataObject.MESSAGE_STATE_CHANGE:
			switch (mdata.blueToothState) {
			case BluetoothCommService.STATE_NONE:
			case 1:
			case BluetoothCommService.STATE_FAILED:
				connectStateChange(false);
				setTitleText(R.string.title_not_connected);
				break;
			case BluetoothCommService.STATE_CONNECTING:
				setTitleText(R.string.title_connecting);
				break;
			case BluetoothCommService.STATE_CONNECTED:
				setTitleText(mdata.mConnectedDeviceName + " " + getResources().getString(R.string.title_connected));
				connectStateChange(true);
				break;
			}
			break;
		}
	}

	@Override
    public void trendInfo (int numberOfSamplesLeft, int[] data) {
        // Time labels count back from the newest sample, so maxSamples follows the trend size. In
        // zoom mode the window keeps the newest ZOOM samples: 1000 samples at ZOOM 240 give
        // 760..1000, and fewer samples than ZOOM give a negative left edge.
        trendTime.setMaxSamples(mdata.getTrendCount());
        upperZoom=dynamicLevel.size();
        if(modZoom){
        	lowerZoom = dynamicLevel.size()-ZOOM;
        }
        int[] minMaxTrendValue = mdata.getMinMaxTrendValue();
        // When every sample has the same value, the range is fixed to scaleMin..scaleMax and the
        // range mode switches to fixed.
        if(minMaxTrendValue[1] == minMaxTrendValue[0]){
        	plot.setRangeBoundaries(Integer.valueOf(scaleMin), Integer.valueOf(scaleMax), BoundaryMode.FIXED);
        	plotRangeAuto=true;
        }
        plot.setDomainBoundaries(lowerZoom, upperZoom, BoundaryMode.FIXED);
        plot.redraw();
	}
	
	@Override
	public void trendReset (int pointsPerSecond) {
    }
	
	public void askToEnableBluetooth(){
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
	}
	
	/**
	 * Repeats the connection steps at the end of onCreate, but keeps the inconsistency warning
	 * state as it is.
	 */
	public void reconnect(){
		mdata = loadMyData(lastTargetMac);
		if (mdata.mBluetoothAdapter == null) {
			Toast.makeText(this, getResources().getString(R.string.bluetooth_not_available), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		connectStateChange(mdata.connectedState);
		manualSetState(mdata.manualSetEnabled);
		mdata.setSecondSubscriber(this);
	}
	
	 /**
	  * Limits the Bluetooth reset in retryOnce to one try per activity instance.
	  */
	 private boolean once = false;
	        
	       
	    /**
	     * Turns the adapter off, waits 3 s and asks the user to turn it on again; onActivityResult
	     * then reconnects 1.5 s after that request returns, whatever the user answered.
	     */
	    private void retryOnce() {
	    	    	
	    	if(once==false){
	    		once=true;
	        	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	        	adapter.disable();
	        	
	        	Handler h = new Handler();
	        	h.postDelayed(new Runnable(){
	        	     public void run(){
	        	          askToEnableBluetooth();
	        	     }
	        	}, 3000);
	        	
	       	 
	    	}
	    }
	    
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
				case REQUEST_ENABLE_BT:
					Handler h = new Handler();
					h.postDelayed(new Runnable(){
	        	     public void run(){
	        	          reconnect();
	        	     }
	        	}, 1500);
				break;
			}
		}
		
		@Override
		public void onBackPressed() {
			// With the plot open, Back returns to the main panel. When connected and unlocked, it
			// offers to lock the sensor first; declining logs off and leaves, while accepting only
			// sends the lock and stays. When already locked, Back logs off and leaves.
			if(findViewById(R.id.linearlayoutPlot).getVisibility() == View.VISIBLE) {
				linearLayoutPlot.setVisibility(LinearLayout.GONE);
				linearLayoutMain.setVisibility(LinearLayout.VISIBLE);
			} else {
				if (mdata.connectedState) {
					if (!checkBoxLocked.isChecked()) {
						new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.warning))
						.setMessage(getResources().getString(R.string.sensor_unlocked))
						.setPositiveButton(getResources().getString(R.string.yes), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										lockCheckChange(true);
									}
						})
						.setNegativeButton(getResources().getString(R.string.no), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mdata.protoCmd.logoff();
										backPressed();
									}
						}).show();
					} else {
						mdata.protoCmd.logoff();
						super.onBackPressed();
					}
				} else {
					super.onBackPressed();
				}
			}
		}
		
		/**
		 * Lets the dialog's inner class reach the activity's own Back handling.
		 */
		void backPressed() {
			super.onBackPressed();
		}
		
		/**
		 * Shows the warning at most once while the status is NOT_REPORTED. Either answer marks the
		 * warning as replied, and "yes" goes through lockCheckChange(false), which may ask for the
		 * password before unlocking.
		 */
		void UnlockedButNotLoggedIn() {
			if (mdata.connectedState && inconsistencyReportStatus == INCONSISTENCY_NOT_REPORTED) {
				inconsistencyReportStatus = INCONSISTENCY_START_REPORT;
				new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.warning))
				.setMessage(getResources().getString(R.string.sensor_unlocked_but_not_logged))
				.setPositiveButton(getResources().getString(R.string.yes), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								inconsistencyReportStatus = INCONSISTENCY_USER_REPLIED;
								lockCheckChange(false);
							}
				})
				.setNegativeButton(getResources().getString(R.string.no), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								inconsistencyReportStatus = INCONSISTENCY_USER_REPLIED;
							}
				}).show();
			}
		}
	
		protected String getSensorType(int typeNumber) {
			String type = "?";
			// Type numbers without a case here are shown as "?".
			switch (typeNumber) {
			case 1:
				type = "Laser";
			break;
			case 2:
				type = "Radar";
			break;
			case 3:
				type = "24GHz";
			break;
			}
			return type;
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return true;
		}

		/**
		 * Trend view for the plot: x is the sample index and the size is the trend count of mdata.
		 */
		class DynamicLevelSeries implements XYSeries{
			private String title;

			public DynamicLevelSeries(String title) {
				this.title = title;
			}

			@Override
			public String getTitle() {
				return title;
			}

			@Override
			public int size() {
				return mdata.getTrendCount();
			}

			@Override
			public Number getX(int index) {
				return index;
			}

			/**
			 * In cm mode each point is the zero slider minus the raw trend value: zero 300 and
			 * reading 120 give 180. Percent mode scales between the zero and span sliders without
			 * clamping, so zero 300, span 50 and reading 175 give 50.
			 */
			@Override
			public Number getY(int index) {
				int iZero=seekZero.getProgress();
				int iSpan=seekSpan.getProgress();
				if (graphInPerCent) 
					return scale(mdata.getTrendData(index), iZero, iSpan, 0, 100);
				else 
				return iZero-mdata.getTrendData(index);
			}
		}

		
		
		/**
		 * Writes the zero slider's value minus the axis value as at least two digits.
		 */
		class formatAxisY extends Format {

			@Override
			public StringBuffer format(Object object, StringBuffer buffer,FieldPosition field) {
				int value=((Number) object).intValue();
				buffer.append(String.format("%02d", seekZero.getProgress()-value ));
				return buffer;
			}

			@Override
			public Object parseObject(String string, ParsePosition position) {
				return null;
			}
		  }
		
		/**
		 * Turns a sample index into time before the newest sample. With maxSamples 1000, index 760
		 * and interval 25 (tenths), the label is 240 * 2.5 = 600 s, shown as "10:00", or as "600"
		 * at zoom step 3.
		 */
		class FormatTrendTime extends Format {
		
			/**
			 * Interval in tenths of a second, as ERIL_INTERVAL_BETWEEN_SAMPLE reports it.
			 */
			private int intervalBetweenSample=100;
			private int sampleRate=1;
			private int maxSamples=10;
			
			@Override
			public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
				int sampleNumber=((Number) object).intValue();
				sampleNumber=maxSamples-sampleNumber;
				int elapsedSecond=(int)(sampleNumber*(intervalBetweenSample*0.1));
				int seconds=elapsedSecond%60;
				int minutes=elapsedSecond/60;
				if (plotDomain == 3) buffer.append(String.format("%02d", elapsedSecond));
				else buffer.append(String.format("%2d:%02d", minutes, seconds));
				return buffer;
			}
			
			public void setIntervalSample(int interval) {
				intervalBetweenSample=interval;
			}
			
			public void setMaxSamples(int samples) {
				maxSamples=samples;
			}
			
			public int getMaxSamples() {
				return maxSamples;
			}
			
			/**
			 * Converts seconds to samples at sampleRate samples per second; format does not use
			 * it.
			 */
			public int getSamplesForSecond(int seconds) {
				return seconds*sampleRate;
			}
			
			@Override
			public Object parseObject(String string, ParsePosition position) {
				return null;
			}
			
		}
		
}
