package br.com.talvenix.sn300lconfig;

public final class R {
	public static final class attr {
		public static final int backgroundColor = 0x7f020000;
		public static final int borderColor = 0x7f020001;
		public static final int borderThickness = 0x7f020002;
		public static final int domainLineColor = 0x7f020003;
		public static final int domainLineExtension = 0x7f020004;
		public static final int domainLineThickness = 0x7f020005;
		public static final int domainOriginLineColor = 0x7f020006;
		public static final int domainOriginLineThickness = 0x7f020007;
		public static final int domainStep = 0x7f020008;
		public static final int domainStepMode = 0x7f020009;
		public static final int domainTitle = 0x7f02000a;
		public static final int domainTitleAnchor = 0x7f02000b;
		public static final int domainTitleHeight = 0x7f02000c;
		public static final int domainTitleHeightMode = 0x7f02000d;
		public static final int domainTitleHorizontalPosition = 0x7f02000e;
		public static final int domainTitleHorizontalPositioning = 0x7f02000f;
		public static final int domainTitleTextColor = 0x7f020010;
		public static final int domainTitleTextSize = 0x7f020011;
		public static final int domainTitleVerticalPosition = 0x7f020012;
		public static final int domainTitleVerticalPositioning = 0x7f020013;
		public static final int domainTitleVisible = 0x7f020014;
		public static final int domainTitleWidth = 0x7f020015;
		public static final int domainTitleWidthMode = 0x7f020016;
		public static final int drawGridOnTop = 0x7f020017;
		public static final int fontProviderAuthority = 0x7f020019;
		public static final int fontProviderCerts = 0x7f02001a;
		public static final int fontProviderFetchStrategy = 0x7f02001b;
		public static final int fontProviderFetchTimeout = 0x7f02001c;
		public static final int fontProviderPackage = 0x7f02001d;
		public static final int fontProviderQuery = 0x7f02001e;
		public static final int font = 0x7f020018;
		public static final int fontStyle = 0x7f02001f;
		public static final int fontWeight = 0x7f020020;
		public static final int graphAnchor = 0x7f020021;
		public static final int graphBackgroundColor = 0x7f020022;
		public static final int graphHeight = 0x7f020023;
		public static final int graphHeightMode = 0x7f020024;
		public static final int graphHorizontalPosition = 0x7f020025;
		public static final int graphHorizontalPositioning = 0x7f020026;
		public static final int graphMarginBottom = 0x7f020027;
		public static final int graphMarginLeft = 0x7f020028;
		public static final int graphMarginRight = 0x7f020029;
		public static final int graphMarginTop = 0x7f02002a;
		public static final int graphPaddingBottom = 0x7f02002b;
		public static final int graphPaddingLeft = 0x7f02002c;
		public static final int graphPaddingRight = 0x7f02002d;
		public static final int graphPaddingTop = 0x7f02002e;
		public static final int graphRotation = 0x7f02002f;
		public static final int graphVerticalPosition = 0x7f020030;
		public static final int graphVerticalPositioning = 0x7f020031;
		public static final int graphVisible = 0x7f020032;
		public static final int graphWidth = 0x7f020033;
		public static final int graphWidthMode = 0x7f020034;
		public static final int gridBackgroundColor = 0x7f020035;
		public static final int gridClippingEnabled = 0x7f020036;
		public static final int gridInsetBottom = 0x7f020037;
		public static final int gridInsetLeft = 0x7f020038;
		public static final int gridInsetRight = 0x7f020039;
		public static final int gridInsetTop = 0x7f02003a;
		public static final int legendAnchor = 0x7f02003b;
		public static final int legendHeight = 0x7f02003c;
		public static final int legendHeightMode = 0x7f02003d;
		public static final int legendHorizontalPosition = 0x7f02003e;
		public static final int legendHorizontalPositioning = 0x7f02003f;
		public static final int legendIconHeight = 0x7f020040;
		public static final int legendIconHeightMode = 0x7f020041;
		public static final int legendIconWidth = 0x7f020042;
		public static final int legendIconWidthMode = 0x7f020043;
		public static final int legendTextColor = 0x7f020044;
		public static final int legendTextSize = 0x7f020045;
		public static final int legendVerticalPosition = 0x7f020046;
		public static final int legendVerticalPositioning = 0x7f020047;
		public static final int legendVisible = 0x7f020048;
		public static final int legendWidth = 0x7f020049;
		public static final int legendWidthMode = 0x7f02004a;
		public static final int lineExtensionBottom = 0x7f02004b;
		public static final int lineExtensionLeft = 0x7f02004c;
		public static final int lineExtensionRight = 0x7f02004d;
		public static final int lineExtensionTop = 0x7f02004e;
		public static final int lineLabelAlignBottom = 0x7f02004f;
		public static final int lineLabelAlignLeft = 0x7f020050;
		public static final int lineLabelAlignRight = 0x7f020051;
		public static final int lineLabelAlignTop = 0x7f020052;
		public static final int lineLabelInsetBottom = 0x7f020053;
		public static final int lineLabelInsetLeft = 0x7f020054;
		public static final int lineLabelInsetRight = 0x7f020055;
		public static final int lineLabelInsetTop = 0x7f020056;
		public static final int lineLabelRotationBottom = 0x7f020057;
		public static final int lineLabelRotationLeft = 0x7f020058;
		public static final int lineLabelRotationRight = 0x7f020059;
		public static final int lineLabelRotationTop = 0x7f02005a;
		public static final int lineLabelTextColorBottom = 0x7f02005b;
		public static final int lineLabelTextColorLeft = 0x7f02005c;
		public static final int lineLabelTextColorRight = 0x7f02005d;
		public static final int lineLabelTextColorTop = 0x7f02005e;
		public static final int lineLabelTextSizeBottom = 0x7f02005f;
		public static final int lineLabelTextSizeLeft = 0x7f020060;
		public static final int lineLabelTextSizeRight = 0x7f020061;
		public static final int lineLabelTextSizeTop = 0x7f020062;
		public static final int lineLabels = 0x7f020063;
		public static final int marginBottom = 0x7f020064;
		public static final int marginLeft = 0x7f020065;
		public static final int marginRight = 0x7f020066;
		public static final int marginTop = 0x7f020067;
		public static final int markupEnabled = 0x7f020068;
		public static final int paddingBottom = 0x7f020069;
		public static final int paddingLeft = 0x7f02006a;
		public static final int paddingRight = 0x7f02006b;
		public static final int paddingTop = 0x7f02006c;
		public static final int pieBorderColor = 0x7f02006d;
		public static final int pieBorderThickness = 0x7f02006e;
		public static final int previewMode = 0x7f02006f;
		public static final int rangeLineColor = 0x7f020070;
		public static final int rangeLineExtension = 0x7f020071;
		public static final int rangeLineThickness = 0x7f020072;
		public static final int rangeOriginLineColor = 0x7f020073;
		public static final int rangeOriginLineThickness = 0x7f020074;
		public static final int rangeStep = 0x7f020075;
		public static final int rangeStepMode = 0x7f020076;
		public static final int rangeTitle = 0x7f020077;
		public static final int rangeTitleAnchor = 0x7f020078;
		public static final int rangeTitleHeight = 0x7f020079;
		public static final int rangeTitleHeightMode = 0x7f02007a;
		public static final int rangeTitleHorizontalPosition = 0x7f02007b;
		public static final int rangeTitleHorizontalPositioning = 0x7f02007c;
		public static final int rangeTitleTextColor = 0x7f02007d;
		public static final int rangeTitleTextSize = 0x7f02007e;
		public static final int rangeTitleVerticalPosition = 0x7f02007f;
		public static final int rangeTitleVerticalPositioning = 0x7f020080;
		public static final int rangeTitleVisible = 0x7f020081;
		public static final int rangeTitleWidth = 0x7f020082;
		public static final int rangeTitleWidthMode = 0x7f020083;
		public static final int renderMode = 0x7f020084;
		public static final int title = 0x7f020085;
		public static final int titleTextColor = 0x7f020086;
		public static final int titleTextSize = 0x7f020087;
	}
	public static final class id {
		public static final int LinearLayout1        = 0x7f070000;
		public static final int ScrollView1          = 0x7f070001;
		public static final int TextView01           = 0x7f070002;
		public static final int TextViewGroup        = 0x7f070003;
		public static final int about                = 0x7f070004;
		public static final int absolute             = 0x7f070005;
		public static final int absolute_from_bottom = 0x7f070006;
		public static final int absolute_from_center = 0x7f070007;
		public static final int absolute_from_left   = 0x7f070008;
		public static final int absolute_from_right  = 0x7f070009;
		public static final int absolute_from_top    = 0x7f07000a;
		public static final int action0              = 0x7f07000b;
		public static final int action_container     = 0x7f07000c;
		public static final int action_divider       = 0x7f07000d;
		public static final int action_image         = 0x7f07000e;
		public static final int action_settings      = 0x7f07000f;
		public static final int action_text          = 0x7f070010;
		public static final int actions              = 0x7f070011;
		public static final int async				 = 0x7f070012;
		public static final int bar                  = 0x7f070013;
		public static final int blocking             = 0x7f070014;
		public static final int bottom               = 0x7f070015;
		public static final int bottom_middle        = 0x7f070016;
		public static final int btn20mA              = 0x7f070017;
		public static final int btn4mA               = 0x7f070018;
		public static final int btnIntervalBetweenSample = 0x7f070019;
		public static final int btnLess420           = 0x7f07001a;
		public static final int btnLessSpan          = 0x7f07001b;
		public static final int btnLessZero          = 0x7f07001c;
		public static final int btnPlus420           = 0x7f07001d;
		public static final int btnPlusSpan          = 0x7f07001e;
		public static final int btnPlusZero          = 0x7f07001f;
		public static final int btnSetSensorParameters = 0x7f070020;
		public static final int btnVoltageSet        = 0x7f070021;
		public static final int buttonBlink          = 0x7f070022;
		public static final int buttonGraph          = 0x7f070023;
		public static final int buttonInfo           = 0x7f070024;
		public static final int buttonMode           = 0x7f070025;
		public static final int buttonPass           = 0x7f070026;
		public static final int buttonScale          = 0x7f070027;
		public static final int buttonSearch         = 0x7f070028;
		public static final int buttonSpan           = 0x7f070029;
		public static final int buttonTag            = 0x7f07002a;
		public static final int buttonZero           = 0x7f07002b;
		public static final int cancel_action        = 0x7f07002c;
		public static final int candlestick          = 0x7f07002d;
		public static final int center               = 0x7f07002e;
		public static final int checkBoxLocked       = 0x7f07002f;
		public static final int checkBoxManual       = 0x7f070030;
		public static final int check_group_connection = 0x7f070031;
		public static final int chronometer          = 0x7f070032;
		public static final int dynamicXYPlot        = 0x7f070033;
		public static final int editTextDivSensor    = 0x7f070034;
		public static final int editTextInputVoltage = 0x7f070035;
		public static final int editTextMaxSensor    = 0x7f070036;
		public static final int editTextMinSensor    = 0x7f070037;
		public static final int editTextSensorCode   = 0x7f070038;
		public static final int end_padder           = 0x7f070039;
		public static final int fill                 = 0x7f07003a;
		public static final int forever              = 0x7f07003b;
		public static final int icon                 = 0x7f07003c;
		public static final int icon_group           = 0x7f07003d;
		public static final int imageViewIcon        = 0x7f07003e;
		public static final int increment_by_pixels  = 0x7f07003f;
		public static final int increment_by_val     = 0x7f070040;
		public static final int info                 = 0x7f070041;
		public static final int info_text            = 0x7f070042;
		public static final int italic               = 0x7f070043;
		public static final int layoutCalibration420 = 0x7f070044;
		public static final int layoutLevels         = 0x7f070045;
		public static final int left                 = 0x7f070046;
		public static final int left_bottom          = 0x7f070047;
		public static final int left_middle          = 0x7f070048;
		public static final int left_top             = 0x7f070049;
		public static final int legal_text           = 0x7f07004a;
		public static final int line1                = 0x7f07004b;
		public static final int line3                = 0x7f07004c;
		public static final int line_and_point       = 0x7f07004d;
		public static final int linearLayoutFilter   = 0x7f07004e;
		public static final int linearLayoutMain     = 0x7f07004f;
		public static final int linearLayoutTexts    = 0x7f070050;
		public static final int linearlayoutPlot     = 0x7f070051;
		public static final int list_discovered      = 0x7f070052;
		public static final int media_actions        = 0x7f070053;
		public static final int negative_ninety_degrees = 0x7f070054;
		public static final int new_group            = 0x7f070055;
		public static final int ninety_degrees       = 0x7f070056;
		public static final int none                 = 0x7f070057;
		public static final int normal               = 0x7f070058;
		public static final int notification_background = 0x7f070059;
		public static final int notification_main_column = 0x7f07005a;
		public static final int notification_main_column_container = 0x7f07005b;
		public static final int one_hundred_eighty_degrees = 0x7f07005c;
		public static final int radioButtonCm        = 0x7f07005d;
		public static final int radioButtonPerCent   = 0x7f07005e;
		public static final int refresh_online       = 0x7f07005f;
		public static final int relative             = 0x7f070060;
		public static final int relative_from_bottom = 0x7f070061;
		public static final int relative_from_center = 0x7f070062;
		public static final int relative_from_left   = 0x7f070063;
		public static final int relative_from_right  = 0x7f070064;
		public static final int relative_from_top    = 0x7f070065;
		public static final int remove_group         = 0x7f070066;
		public static final int reset_connection_counters = 0x7f070067;
		public static final int reset_live_counters  = 0x7f070068;
		public static final int right                = 0x7f070069;
		public static final int right_bottom         = 0x7f07006a;
		public static final int right_icon           = 0x7f07006b;
		public static final int right_middle         = 0x7f07006c;
		public static final int right_side           = 0x7f07006d;
		public static final int right_top            = 0x7f07006e;
		public static final int seekBarCurrent       = 0x7f07006f;
		public static final int seekBarRead420       = 0x7f070070;
		public static final int seekBarSet420        = 0x7f070071;
		public static final int seekBarSpan          = 0x7f070072;
		public static final int seekBarZero          = 0x7f070073;
		public static final int spinnerFilter        = 0x7f070074;
		public static final int spinnerGroupDev      = 0x7f070075;
		public static final int spinnerGrp           = 0x7f070076;
		public static final int status_bar_latest_event_content = 0x7f070077;
		public static final int subdivide            = 0x7f070078;
		public static final int text                 = 0x7f070079;
		public static final int text1                = 0x7f07007a;
		public static final int text2                = 0x7f07007b;
		public static final int textInvervalBetweenSampleValue = 0x7f07007c;
		public static final int textView1            = 0x7f07007d;
		public static final int textView3            = 0x7f07007e;
		public static final int textView4            = 0x7f07007f;
		public static final int textView4a20         = 0x7f070080;
		public static final int textView4a201        = 0x7f070081;
		public static final int textViewCurrSpan     = 0x7f070082;
		public static final int textViewCurrVal      = 0x7f070083;
		public static final int textViewCurrValue    = 0x7f070084;
		public static final int textViewCurrZero     = 0x7f070085;
		public static final int textViewDivSensorValue = 0x7f070086;
		public static final int textViewFilter       = 0x7f070087;
		public static final int textViewGroup        = 0x7f070088;
		public static final int textViewGroupDevicesCnt = 0x7f070089;
		public static final int textViewGroupLabel   = 0x7f07008a;
		public static final int textViewInveralBetweenSample = 0x7f07008b;
		public static final int textViewMac          = 0x7f07008c;
		public static final int textViewMaxScale     = 0x7f07008d;
		public static final int textViewMaxSensorValue = 0x7f07008e;
		public static final int textViewMinSensorValue = 0x7f07008f;
		public static final int textViewReadmA       = 0x7f070090;
		public static final int textViewSensorCode   = 0x7f070091;
		public static final int textViewSetmA        = 0x7f070092;
		public static final int textViewTag          = 0x7f070093;
		public static final int textViewTemperature  = 0x7f070094;
		public static final int textViewVersion      = 0x7f070095;
		public static final int time                 = 0x7f070096;
		public static final int title                = 0x7f070097;
		public static final int top                  = 0x7f070098;
		public static final int top_middle           = 0x7f070099;
		public static final int use_background_thread = 0x7f07009a;
		public static final int use_main_thread      = 0x7f07009b;
	}
	public static final class raw {
		public static final int info				= 0x7f0b0000;
		public static final int legal				= 0x7f0b0001;
	}
	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f030000;
	}
	public static final class integer {
		public static final int cancel_button_image_alpha = 0x7f080000;
		public static final int status_bar_notification_info_maxnum = 0x7f080001;
	}
	public static final class string {
		public static final int Change					= 0x7f0c0000;
		public static final int OK                      = 0x7f0c0001;
		public static final int _found                  = 0x7f0c0002;
		public static final int about 					= 0x7f0c0003;
		public static final int about_this_app 			= 0x7f0c0004;
		public static final int action_settings    		= 0x7f0c0005;
		public static final int addGroup       			= 0x7f0c0006;
		public static final int add_group				= 0x7f0c0007;
		public static final int add_to_group_mode		= 0x7f0c0008;
		public static final int app_name      			= 0x7f0c0009;
		public static final int apply					= 0x7f0c000a;
		public static final int are_you_sure			= 0x7f0c000b;
		public static final int are_you_sure_interval 	= 0x7f0c000c;
		public static final int blink         			= 0x7f0c000d;
		public static final int bluetooth_is_discoverying = 0x7f0c000e;
		public static final int bluetooth_is_enabled	= 0x7f0c000f;
		public static final int bluetooth_is_not_enabled		= 0x7f0c0010;
		public static final int bluetooth_not_available 	= 0x7f0c0011;
		public static final int bluetooth_not_supported		= 0x7f0c0012;
		public static final int bt_not_enabled_leaving		= 0x7f0c0013;
		public static final int cancel						= 0x7f0c0014;
		public static final int check_group_connection	 	= 0x7f0c0015;
		public static final int check_group_connection_done = 0x7f0c0016;
		public static final int clearGroup					= 0x7f0c0017;
		public static final int config	 					= 0x7f0c0018;
		public static final int connect       				= 0x7f0c0019;
		public static final int connect_mode				= 0x7f0c001a;
		public static final int current						= 0x7f0c001b;
		public static final int day                  		= 0x7f0c001c;
		public static final int device_connection_was_lost	= 0x7f0c001d;
		public static final int divSensorValue				= 0x7f0c001e;
		public static final int enterIntervalBetweenSample	= 0x7f0c001f;
		public static final int enter_group_name		 	= 0x7f0c0020;
		public static final int enter_password       		= 0x7f0c0021;
		public static final int error_product 				= 0x7f0c0022;
		public static final int error_version     			= 0x7f0c0023;
		public static final int filter 						= 0x7f0c0024;
		public static final int freq	 					= 0x7f0c0025;
		public static final int graph 						= 0x7f0c0026;
		public static final int group            			= 0x7f0c0027;
		public static final int h_alarm_as_freq 			= 0x7f0c0028;
		public static final int hardRev						= 0x7f0c0029;
		public static final int highAlarm			= 0x7f0c002a;
		public static final int incompatible_product       	= 0x7f0c002b;
		public static final int incompatible_version     	= 0x7f0c002c;
		public static final int inputVoltage      			= 0x7f0c002d;
		public static final int interval       				= 0x7f0c002e;
		public static final int intervalBetweenSample      	= 0x7f0c002f;
		public static final int	lesssignal						= 0x7f0c0030;
		public static final int locked           			= 0x7f0c0031;
		public static final int logo          				= 0x7f0c0032;
		public static final int manual_set       			= 0x7f0c0033;
		public static final int maxSensorValue				= 0x7f0c0034;
		public static final int minSensorValue				= 0x7f0c0035;
		public static final int moveGroup					= 0x7f0c0036;
		public static final int move_to_group_mode			= 0x7f0c0037;
		public static final int newIntervalBetweenSample	= 0x7f0c0038;
		public static final int new_group			 		= 0x7f0c0039;
		public static final int new_password           		= 0x7f0c003a;
		public static final int no             				= 0x7f0c003b;
		public static final int no_sensor_found          	= 0x7f0c003c;
		public static final int not_connected         		= 0x7f0c003d;
		public static final int pass    	    			= 0x7f0c003e;
		public static final int password            		= 0x7f0c003f;
		public static final int plussignal	   				= 0x7f0c0040;
		public static final int questionmark    			= 0x7f0c0041;
		public static final int recommended_disable_bluetooth	= 0x7f0c0042;
		public static final int refresh_online   			= 0x7f0c0043;
		public static final int rem_group		   			= 0x7f0c0044;
		public static final int remove_from_group_mode	   	= 0x7f0c0045;
		public static final int reset		   				= 0x7f0c0046;
		public static final int reset_connection_counters	= 0x7f0c0047;
		public static final int reset_live_counters			= 0x7f0c0048;
		public static final int s4a20	                    = 0x7f0c004a;
		public static final int s4a20Calib                  = 0x7f0c004b;
		public static final int s4mA	                    = 0x7f0c004c;
		public static final int s20mA		                = 0x7f0c0049;
		public static final int scaleButton					= 0x7f0c004d;
		public static final int scaleMsg	                = 0x7f0c004e;
		public static final int scaleTitle		            = 0x7f0c004f;
		public static final int search         	   			= 0x7f0c0050;
		public static final int searching      	   			= 0x7f0c0051;
		public static final int select           			= 0x7f0c0052;
		public static final int select_a_sensor_to_connect 	= 0x7f0c0053;
		public static final int select_sensor_to_delete    	= 0x7f0c0054;
		public static final int select_sensors				= 0x7f0c0055;
		public static final int select_target_group			= 0x7f0c0056;
		public static final int send		   				= 0x7f0c0057;
		public static final int sensorCode	   				= 0x7f0c0058;
		public static final int sensor_unlocked_but_not_logged	= 0x7f0c005a;
		public static final int sensor_unlocked        		= 0x7f0c0059;
		public static final int set_ParametersSensor  		= 0x7f0c005b;
		public static final int set_a_tag				 	= 0x7f0c005c;
		public static final int set_voltage           		= 0x7f0c005d;
		public static final int sn300l_cfg_									= 0x7f0c005e;
		public static final int softRev	                    = 0x7f0c005f;
		public static final int span            			= 0x7f0c0060;
		public static final int status_bar_notification_info_overflow = 0x7f0c0061;
		public static final int tag              			= 0x7f0c0062;
		public static final int temperature         		= 0x7f0c0063;
		public static final int testGroup					= 0x7f0c0064;
		public static final int textview	                = 0x7f0c0065;
		public static final int title_activity_main   		= 0x7f0c0066;
		public static final int title_connected       		= 0x7f0c0067;
		public static final int title_connected_to    		= 0x7f0c0068;
		public static final int title_connecting      		= 0x7f0c0069;
		public static final int title_not_connected   		= 0x7f0c006a;
		public static final int unable_to_connect_device 	= 0x7f0c006b;
		public static final int upTime						= 0x7f0c006c;
		public static final int version         			= 0x7f0c006d;
		public static final int warning             		= 0x7f0c006e;
		public static final int year                 		= 0x7f0c006f;
		public static final int yes               			= 0x7f0c0070;
		public static final int zero            			= 0x7f0c0071;
		public static final int zero0            			= 0x7f0c0072;
	}
	public static final class drawable {
		public static final int arrowleft 					= 0x7f060000;
		public static final int connect                     = 0x7f060001;
		public static final int custom_button_state_default = 0x7f060002;
		public static final int custom_button_state_disabled = 0x7f060003;
		public static final int custom_button_state_pressed = 0x7f060004;
		public static final int custom_progress_bar_horizontal = 0x7f060005;
		public static final int custom_seek_bar             = 0x7f060006;
		public static final int custom_thumb_state_default  = 0x7f060007;
		public static final int custom_thumb_state_disabled = 0x7f060008;
		public static final int custom_thumb_state_pressed  = 0x7f060009;
		public static final int custom_thumb_state_selected = 0x7f06000a;
		public static final int ghost                       = 0x7f06000b;
		public static final int ic_launcher                 = 0x7f06000c;
		public static final int live                        = 0x7f06000d;
		public static final int logo                        = 0x7f06000e;
		public static final int my_shape                    = 0x7f06000f;
		public static final int notification_action_background = 0x7f060010;
		public static final int notification_bg             = 0x7f060011;
		public static final int notification_bg_low         = 0x7f060012;
		public static final int notification_bg_low_normal  = 0x7f060013;
		public static final int notification_bg_low_pressed = 0x7f060014;
		public static final int notification_bg_normal      = 0x7f060015;
		public static final int notification_bg_normal_pressed = 0x7f060016;
		public static final int notification_icon_background = 0x7f060017;
		public static final int notification_template_icon_bg = 0x7f060018;
		public static final int notification_template_icon_low_bg = 0x7f060019;
		public static final int notification_tile_bg        = 0x7f06001a;
		public static final int notify_panel_notification_icon_bg = 0x7f06001b;
		public static final int remove                      = 0x7f06001c;
		public static final int seek_bar_thumb              = 0x7f06001d;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
		public static final int compat_button_inset_horizontal_material = 0x7f050002;
		public static final int compat_button_inset_vertical_material = 0x7f050003;
		public static final int compat_button_padding_horizontal_material = 0x7f050004;
		public static final int compat_button_padding_vertical_material = 0x7f050005;
		public static final int compat_control_corner_material = 0x7f050006;
		public static final int domain_label_font_size = 0x7f050007;
		public static final int domain_tick_label_font_size = 0x7f050008;
		public static final int legend_text_font_size = 0x7f050009;
		public static final int notification_action_icon_size = 0x7f05000a;
		public static final int notification_action_text_size = 0x7f05000b;
		public static final int notification_big_circle_margin = 0x7f05000c;
		public static final int notification_content_margin_start = 0x7f05000d;
		public static final int notification_large_icon_height = 0x7f05000e;
		public static final int notification_large_icon_width = 0x7f05000f;
		public static final int notification_main_column_padding_top = 0x7f050010;
		public static final int notification_media_narrow_margin = 0x7f050011;
		public static final int notification_right_icon_size = 0x7f050012;
		public static final int notification_right_side_padding_top = 0x7f050013;
		public static final int notification_small_icon_background_padding = 0x7f050014;
		public static final int notification_small_icon_size_as_large = 0x7f050015;
		public static final int notification_subtext_size = 0x7f050016;
		public static final int notification_top_pad = 0x7f050017;
		public static final int notification_top_pad_large_text = 0x7f050018;
		public static final int pie_segment_label_font_size = 0x7f050019;
		public static final int range_label_font_size = 0x7f05001a;
		public static final int range_tick_label_font_size = 0x7f05001b;
		public static final int title_font_size = 0x7f05001c;
	}
	public static final class layout {
		public static final int about = 0x7f090000;
		public static final int activity_choose_sensor = 0x7f090001;
		public static final int activity_main = 0x7f090002;
		public static final int custom_list_item = 0x7f090003;
		public static final int custom_spinner_layout = 0x7f090004;
		public static final int device_view_layout = 0x7f090005;
		public static final int notification_action = 0x7f090006;
		public static final int notification_action_tombstone = 0x7f090007;
		public static final int notification_media_action = 0x7f090008;
		public static final int notification_media_cancel_action = 0x7f090009;
		public static final int notification_template_big_media = 0x7f09000a;
		public static final int notification_template_big_media_custom = 0x7f09000b;
		public static final int notification_template_big_media_narrow = 0x7f09000c;
		public static final int notification_template_big_media_narrow_custom = 0x7f09000d;
		public static final int notification_template_custom_big = 0x7f09000e;
		public static final int notification_template_icon_group = 0x7f09000f;
		public static final int notification_template_lines_media = 0x7f090010;
		public static final int notification_template_media = 0x7f090011;
		public static final int notification_template_media_custom = 0x7f090012;
		public static final int notification_template_part_chronometer = 0x7f090013;
		public static final int notification_template_part_time = 0x7f090014;
		public static final int textview = 0x7f090015;
	}
	public static final class menu {
		public static final int choose_sensor = 0x7f0a0000;
		public static final int main = 0x7f0a0001;
	}
	public static final class array {
		public static final int filter_array = 0x7f010000;
	}
	public static final class color {
		public static final int ap_black                = 0x7f040000;
		public static final int ap_charcoal             = 0x7f040001;
		public static final int ap_gray                 = 0x7f040002;
		public static final int ap_transparent          = 0x7f040003;
		public static final int ap_white                = 0x7f040004;
		public static final int off_white               = 0x7f040009;
		public static final int custom_button_color     = 0x7f040005;
		public static final int notification_action_color_filter = 0x7f040006;
		public static final int notification_icon_bg_color = 0x7f040007;
		public static final int notification_material_background_media_default_color = 0x7f040008;
		public static final int primary_text_default_material_dark = 0x7f04000a;
		public static final int ripple_material_light   = 0x7f04000b;
		public static final int secondary_text_default_material_dark = 0x7f04000c;
		public static final int secondary_text_default_material_light = 0x7f04000d;
	}
	public static final class style {
		public static final int APDefacto             = 0x7f0d0000;
		public static final int APDefacto_Dark        = 0x7f0d0001;
		public static final int APDefacto_Light       = 0x7f0d0002;
		public static final int AppBaseTheme          = 0x7f0d0003;
		public static final int AppTheme              = 0x7f0d0004;
		public static final int CustomProgressBarHorizontal = 0x7f0d0005;
		public static final int CustomSeekBar         = 0x7f0d0006;
		public static final int FullScreenGraph       = 0x7f0d0007;
		public static final int FullScreenGraph_Minimalist = 0x7f0d0008;
		public static final int FullScreenGraph_Minimalist_Dark = 0x7f0d0009;
		public static final int FullScreenGraph_Minimalist_Light = 0x7f0d000a;
		public static final int TextAppearance_Compat_Notification = 0x7f0d000b;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0d000c;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d000d;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d000e;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d000f;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0d0010;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0011;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0012;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0013;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d0014;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0015;
		public static final int Widget_Compat_NotificationActionText = 0x7f0d0016;
		public static final int buttonStyle           = 0x7f0d0017;
		public static final int sample_activity       = 0x7f0d0018;
	}
	public static final class styleable {
		public static final int[] Plot = { 
		     0x7f020000, 
		     0x7f020001, 
		     0x7f020002, 
		     0x7f020064, 
		     0x7f020065, 
		     0x7f020066, 
		     0x7f020067, 
		     0x7f020068, 
		     0x7f020069, 
		     0x7f02006a, 
		     0x7f02006b, 
		     0x7f02006c, 
		     0x7f020084, 
		     0x7f020085, 
		     0x7f020086, 
		     0x7f020087
		};
		public static final int Plot_backgroundColor = 0;
		public static final int Plot_borderColor = 1;
		public static final int Plot_borderThickness = 2;
		public static final int Plot_marginBottom = 3;
		public static final int Plot_marginLeft = 4;
		public static final int Plot_marginRight = 5;
		public static final int Plot_marginTop = 6;
		public static final int Plot_markupEnabled = 7;
		public static final int Plot_paddingBottom = 8;
		public static final int Plot_paddingLeft = 9;
		public static final int Plot_paddingRight = 10;
		public static final int Plot_paddingTop = 11;
		public static final int Plot_renderMode = 12;
		public static final int Plot_title = 13;
		public static final int Plot_titleTextColor = 14;
		public static final int Plot_titleTextSize = 15;
		
		public static final int[] FontFamilyFont = {
			0x7f020018, 
			0x7f02001f, 
			0x7f020020
		};
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
			
		public static final int[] FontFamily = {
			0x7f020019, 
			0x7f02001a, 
			0x7f02001b, 
			0x7f02001c, 
			0x7f02001d, 
			0x7f02001e
		};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
			
		public static final int[] pie_PieChart = { 
		     0x7f02006d, 
		     0x7f02006e
		};
		public static final int pie_PieChart_pieBorderColor = 0;
		public static final int pie_PieChart_pieBorderThickness = 1;
		
		public static final int[] xy_XYPlot = {
			0x7f020003, 
			0x7f020004, 
			0x7f020005, 
			0x7f020006, 
			0x7f020007, 
			0x7f020008, 
			0x7f020009, 
			0x7f02000a, 
			0x7f02000b, 
			0x7f02000c, 
			0x7f02000d, 
			0x7f02000e, 
			0x7f02000f, 
			0x7f020010, 
			0x7f020011, 
			0x7f020012, 
			0x7f020013, 
			0x7f020014, 
			0x7f020015, 
			0x7f020016, 
			0x7f020017, 
			0x7f020021, 
			0x7f020022, 
			0x7f020023, 
			0x7f020024, 
			0x7f020025, 
			0x7f020026, 
			0x7f020027, 
			0x7f020028, 
			0x7f020029, 
			0x7f02002a, 
			0x7f02002b, 
			0x7f02002c, 
			0x7f02002d, 
			0x7f02002e, 
			0x7f02002f, 
			0x7f020030, 
			0x7f020031, 
			0x7f020032, 
			0x7f020033, 
			0x7f020034, 
			0x7f020035, 
			0x7f020036, 
			0x7f020037, 
			0x7f020038, 
			0x7f020039, 
			0x7f02003a, 
			0x7f02003b, 
			0x7f02003c, 
			0x7f02003d, 
			0x7f02003e, 
			0x7f02003f, 
			0x7f020040, 
			0x7f020041, 
			0x7f020042, 
			0x7f020043, 
			0x7f020044, 
			0x7f020045, 
			0x7f020046, 
			0x7f020047, 
			0x7f020048, 
			0x7f020049, 
			0x7f02004a, 
			0x7f02004b, 
			0x7f02004c, 
			0x7f02004d, 
			0x7f02004e, 
			0x7f02004f, 
			0x7f020050, 
			0x7f020051, 
			0x7f020052, 
			0x7f020053, 
			0x7f020054, 
			0x7f020055, 
			0x7f020056, 
			0x7f020057, 
			0x7f020058, 
			0x7f020059, 
			0x7f02005a, 
			0x7f02005b, 
			0x7f02005c, 
			0x7f02005d, 
			0x7f02005e, 
			0x7f02005f, 
			0x7f020060, 
			0x7f020061, 
			0x7f020062, 
			0x7f020063, 
			0x7f02006f, 
			0x7f020070, 
			0x7f020071, 
			0x7f020072, 
			0x7f020073, 
			0x7f020074, 
			0x7f020075, 
			0x7f020076, 
			0x7f020077, 
			0x7f020078, 
			0x7f020079, 
			0x7f02007a, 
			0x7f02007b, 
			0x7f02007c, 
			0x7f02007d, 
			0x7f02007e, 
			0x7f02007f, 
			0x7f020080, 
			0x7f020081, 
			0x7f020082, 
			0x7f020083
		};
		public static final int xy_XYPlot_domainLineColor = 0;
		public static final int xy_XYPlot_domainLineExtension = 1;
		public static final int xy_XYPlot_domainLineThickness = 2;
		public static final int xy_XYPlot_domainOriginLineColor = 3;
		public static final int xy_XYPlot_domainOriginLineThickness = 4;
		public static final int xy_XYPlot_domainStep = 5;
		public static final int xy_XYPlot_domainStepMode = 6;
		public static final int xy_XYPlot_domainTitle = 7;
		public static final int xy_XYPlot_domainTitleAnchor = 8;
		public static final int xy_XYPlot_domainTitleHeight = 9;
		public static final int xy_XYPlot_domainTitleHeightMode = 10;
		public static final int xy_XYPlot_domainTitleHorizontalPosition = 11;
		public static final int xy_XYPlot_domainTitleHorizontalPositioning = 12;
		public static final int xy_XYPlot_domainTitleTextColor = 13;
		public static final int xy_XYPlot_domainTitleTextSize = 14;
		public static final int xy_XYPlot_domainTitleVerticalPosition = 15;
		public static final int xy_XYPlot_domainTitleVerticalPositioning = 16;
		public static final int xy_XYPlot_domainTitleVisible = 17;
		public static final int xy_XYPlot_domainTitleWidth = 18;
		public static final int xy_XYPlot_domainTitleWidthMode = 19;
		public static final int xy_XYPlot_drawGridOnTop = 20;
		public static final int xy_XYPlot_graphAnchor = 21;
		public static final int xy_XYPlot_graphBackgroundColor = 22;
		public static final int xy_XYPlot_graphHeight = 23;
		public static final int xy_XYPlot_graphHeightMode = 24;
		public static final int xy_XYPlot_graphHorizontalPosition = 25;
		public static final int xy_XYPlot_graphHorizontalPositioning = 26;
		public static final int xy_XYPlot_graphMarginBottom = 27;
		public static final int xy_XYPlot_graphMarginLeft = 28;
		public static final int xy_XYPlot_graphMarginRight = 29;
		public static final int xy_XYPlot_graphMarginTop = 30;
		public static final int xy_XYPlot_graphPaddingBottom = 31;
		public static final int xy_XYPlot_graphPaddingLeft = 32;
		public static final int xy_XYPlot_graphPaddingRight = 33;
		public static final int xy_XYPlot_graphPaddingTop = 34;
		public static final int xy_XYPlot_graphRotation = 35;
		public static final int xy_XYPlot_graphVerticalPosition = 36;
		public static final int xy_XYPlot_graphVerticalPositioning = 37;
		public static final int xy_XYPlot_graphVisible = 38;
		public static final int xy_XYPlot_graphWidth = 39;
		public static final int xy_XYPlot_graphWidthMode = 40;
		public static final int xy_XYPlot_gridBackgroundColor = 41;
		public static final int xy_XYPlot_gridClippingEnabled = 42;
		public static final int xy_XYPlot_gridInsetBottom = 43;
		public static final int xy_XYPlot_gridInsetLeft = 44;
		public static final int xy_XYPlot_gridInsetRight = 45;
		public static final int xy_XYPlot_gridInsetTop = 46;
		public static final int xy_XYPlot_legendAnchor = 47;
		public static final int xy_XYPlot_legendHeight = 48;
		public static final int xy_XYPlot_legendHeightMode = 49;
		public static final int xy_XYPlot_legendHorizontalPosition = 50;
		public static final int xy_XYPlot_legendHorizontalPositioning = 51;
		public static final int xy_XYPlot_legendIconHeight = 52;
		public static final int xy_XYPlot_legendIconHeightMode = 53;
		public static final int xy_XYPlot_legendIconWidth = 54;
		public static final int xy_XYPlot_legendIconWidthMode = 55;
		public static final int xy_XYPlot_legendTextColor = 56;
		public static final int xy_XYPlot_legendTextSize = 57;
		public static final int xy_XYPlot_legendVerticalPosition = 58;
		public static final int xy_XYPlot_legendVerticalPositioning = 59;
		public static final int xy_XYPlot_legendVisible = 60;
		public static final int xy_XYPlot_legendWidth = 61;
		public static final int xy_XYPlot_legendWidthMode = 62;
		public static final int xy_XYPlot_lineExtensionBottom = 63;
		public static final int xy_XYPlot_lineExtensionLeft = 64;
		public static final int xy_XYPlot_lineExtensionRight = 65;
		public static final int xy_XYPlot_lineExtensionTop = 66;
		public static final int xy_XYPlot_lineLabelAlignBottom = 67;
		public static final int xy_XYPlot_lineLabelAlignLeft = 68;
		public static final int xy_XYPlot_lineLabelAlignRight = 69;
		public static final int xy_XYPlot_lineLabelAlignTop = 70;
		public static final int xy_XYPlot_lineLabelInsetBottom = 71;
		public static final int xy_XYPlot_lineLabelInsetLeft = 72;
		public static final int xy_XYPlot_lineLabelInsetRight = 73;
		public static final int xy_XYPlot_lineLabelInsetTop = 74;
		public static final int xy_XYPlot_lineLabelRotationBottom = 75;
		public static final int xy_XYPlot_lineLabelRotationLeft = 76;
		public static final int xy_XYPlot_lineLabelRotationRight = 77;
		public static final int xy_XYPlot_lineLabelRotationTop = 78;
		public static final int xy_XYPlot_lineLabelTextColorBottom = 79;
		public static final int xy_XYPlot_lineLabelTextColorLeft = 80;
		public static final int xy_XYPlot_lineLabelTextColorRight = 81;
		public static final int xy_XYPlot_lineLabelTextColorTop = 82;
		public static final int xy_XYPlot_lineLabelTextSizeBottom = 83;
		public static final int xy_XYPlot_lineLabelTextSizeLeft = 84;
		public static final int xy_XYPlot_lineLabelTextSizeRight = 85;
		public static final int xy_XYPlot_lineLabelTextSizeTop = 86;
		public static final int xy_XYPlot_lineLabels = 87;
		public static final int xy_XYPlot_previewMode = 88;
		public static final int xy_XYPlot_rangeLineColor = 89;
		public static final int xy_XYPlot_rangeLineExtension = 90;
		public static final int xy_XYPlot_rangeLineThickness = 91;
		public static final int xy_XYPlot_rangeOriginLineColor = 92;
		public static final int xy_XYPlot_rangeOriginLineThickness = 93;
		public static final int xy_XYPlot_rangeStep = 94;
		public static final int xy_XYPlot_rangeStepMode = 95;
		public static final int xy_XYPlot_rangeTitle = 96;
		public static final int xy_XYPlot_rangeTitleAnchor = 97;
		public static final int xy_XYPlot_rangeTitleHeight = 98;
		public static final int xy_XYPlot_rangeTitleHeightMode = 99;
		public static final int xy_XYPlot_rangeTitleHorizontalPosition = 100;
		public static final int xy_XYPlot_rangeTitleHorizontalPositioning = 101;
		public static final int xy_XYPlot_rangeTitleTextColor = 102;
		public static final int xy_XYPlot_rangeTitleTextSize = 103;
		public static final int xy_XYPlot_rangeTitleVerticalPosition = 104;
		public static final int xy_XYPlot_rangeTitleVerticalPositioning = 105;
		public static final int xy_XYPlot_rangeTitleVisible = 106;
		public static final int xy_XYPlot_rangeTitleWidth = 107;
		public static final int xy_XYPlot_rangeTitleWidthMode = 108;
	}
}
