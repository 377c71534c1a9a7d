/*
 * Gathers the app's shared constants in one interface with no state or behaviour. It holds
 * database and column names, handler message codes, negative error codes, and protocol bytes for
 * packet directions, packet types, frame markers and device commands. It also holds control
 * values, network ports, retry and timeout limits, and string keys passed between screens. Fields
 * declared in an interface are implicitly public static final, and those set from literals are
 * compile-time constants inlined into every class that reads them, so changing a value needs those
 * classes recompiled.
 */
package calvovik.singfunone_and;

/**
 * The explicit final, public and static modifiers on some fields below change nothing, since
 * interface fields carry them anyway; nested classes here are implicitly public and static, so
 * they are reached as AppConstants.AUTH_MODE and the like.
 */
public interface AppConstants {
	String DATABASE_NAME = "singfanone_and.db";
	String TABLE_BLOCK = "ModuleInfo";
	int DATABASE_VERSION = 1;
	
	/**
	 * The F_BLOCK_ values are plain text identifiers, and each is distinct, so two of them can be
	 * used side by side in one statement or key set without clashing.
	 */
	final String F_BLOCK_ID= "ModuleBlockId";
	final String F_BLOCK_NAME= "ModuleName";
	final String F_BLOCK_PASS= "ModulePass";
	final String F_BLOCK_ADDRESS= "ModuleBlockAddress";
	final String F_BLOCK_PORT= "ModulePort";
	final String F_BLOCK_TYPE= "ModuleType";
	
	//动作，消息类型 
	//刷新列表
	int MSG_FLASH_BLOCK= 1;
	//广播包直接返回，接收到对应webid才有效
	int MSG_RECEIVE_PACKET_FROM_SC= 2;
	//连接服务器发送注册包，发送1,3和8时返回该消息
	//超时时会返回该消息
	int MSG_RECEIVE_PACKET_FROM_P2P_SERVER_SC= 3;
	//读状态后返回，超时时也会有相应消息
	//用于解析地址，简单命令发送时间
	int MSG_RECEIVE_PACKET_AFTER_BROADCAST= 4;

	//接收到查找包，用于更新查找列表
	int MSG_RECEIVE_BLOCK_FIND= 5;
	//接收到查找包，用于查找界面，进行连接
	int MSG_RECEIVE_BLOCK_FIND_SUCCESS= 6;
	//DSN解析完成
	int MSG_DSN_ANALYS_FINISH= 8;
	//模块状态改变
	int MSG_MODULE_STATE_CHANGE= 9;
	//接收到模块返回的数据
	int MSG_MODULE_RECEIVE_DATA= 10;
	//连接成功,根据返回的错误码来
	int MSG_CONNECT_SUCCESS= 11;
	//拒绝打开另一个模式
	int MSG_CLOSE_OTHER_MODULE= 12;
	/**
	 * Message codes run 1 to 6 and then 8 to 13, with no constant using 7, and all are positive,
	 * so none of them overlaps the negative ERROR_ codes below.
	 */
	int MSG_DSN_ANALYS_FIRST_DONE= 13;
	
	//入口
	final int INVALID_DEVICETYPE = 0;
	/**
	 * A two-value flag kept as int: 0 for invalid and 1 for valid, so any other int matches
	 * neither constant.
	 */
	final int VALID_DEVICETYPE = 1;
	
	// 当前设置界面
	final int SCREEN_LIST = 1;
	/**
	 * The screen ids start at 1, so a default int field of 0 stands for none of these screens.
	 */
	final int SCREEN_SET = 2;
	final int SCREEN_OTHER = 3;
	
	// 通讯相关错误
	int ERROR_P2P_SERVER1_NULL= -1;
	/**
	 * Error codes step down by one from -1 to -20 without gaps, so a result below zero is always
	 * one of these codes or an unlisted one, and a result of zero or more is never an error here.
	 */
	int ERROR_P2P_SERVER2_NULL= -2;
	//申请内存失败
	int ERROR_MEMORY_ALLOCATE= -3;
	//解析p2pserver的dns失败
	int ERROR_DNS_RESOLVE= -4;
	//创建socket错误
	int ERROR_SOCKET_CREATE= -5;
	//绑定socket错误
	int ERROR_SOCKET_BIND= -6;
	//发送消息失败
	int ERROR_SOCKET_SEND= -7;
	//select错误
	int ERROR_SELECT= -8;
	//超时，用select实现
	int ERROR_SELECT_TIMEOUT= -9;
	//接收数据错误
	int ERROR_SOCKET_RECEIVE= -10;
	//非法ID
	int ERROR_INVALID_MID= -11;
	//超出最大连接
	int ERROR_CONNECTION_MAX= -12;
	//密码错误
	int ERROR_INVALID_MPASS= -13;
	//中心设备没有发现
	int ERROR_DEVICE_NOT_FIND= -14;
	//socket设置错误
	int ERROR_SOCKET_OPT_SET= -15;
	//非法CONN ID
	int ERROR_INVALID_CONNID= -16;
	//读超时
	int ERROR_READ_TIMEOUT= -17;
	//CONN超出
	int ERROR_OUTOF_CONNID= -18;
	//模块没有找到
	int ERROR_MODULE_NOT_FOUND= -19;
	//jni调用失败
	int ERROR_JNI_CALL= -20;
	
	/**
	 * Byte codes for the authentication mode, numbered 0 to 3 from open to WPA2-PSK; byte fits
	 * each value since all are under 128.
	 */
	public class AUTH_MODE
	{
		//开放,
		public static final byte AUTH_OPEN	 = 0;
		//共享密钥
		public static final byte AUTH_SHARED	 = 1;
		//WPAPSK认证
		public static final byte AUTH_WPAPSK	 = 2;
		//WPA2PSK认证
		public static final byte AUTH_WPA2PSK	 = 3;
	}
	
	/**
	 * Byte codes for the encryption type, numbered 0 to 3 from none to AES in the same layout as
	 * AUTH_MODE.
	 */
	public class ENCRY_TYPE
	{
		//不加密
		public static final byte ENCRY_NONE	 = 0;
		//WEP加密
		public static final byte ENCRY_WEP	 = 1;
		//TKIP加密
		public static final byte ENCRY_TKIP	 = 2;
		//AES加密
		public static final byte ENCRY_AES	 = 3;
	}
	
	//AUTH_MODE,ENCRY_TYPE 的字符串显示
	String AUTO_MODE_WPA2 = "WPA2";
	/**
	 * Only the display text is fixed here; the interface holds no table that maps these labels to
	 * the byte codes of AUTH_MODE or ENCRY_TYPE.
	 */
	String AUTO_MODE_WPA = "WPA";
	String AUTO_MODE_SHARED = "SHARED";
	String AUTO_MODE_OPEN = "OPEN";
	String ENCRY_TYPE_CCMP = "CCMP";
	String ENCRY_TYPE_NONE = "NONE";
	String ENCRY_TYPE_TKIP = "TKIP";
	String ENCRY_TYPE_WEP = "WEP";
	
	/**
	 * Tells how a key string is to be read: 0 for hexadecimal digits, 1 for plain ASCII
	 * characters.
	 */
	public class KEY_FORMAT
	{
		//密码形式为hexdecimal
		public static final byte KEY_HEX 	= 0;	
		// 密码形式为ASCII
		public static final byte KEY_ASCII = 1;  
	}
	
	 /**
	  * Byte values fall into three bands: directions 0 to 5, packet types 100 to 104, and punch
	  * indices 47 to 55; every one stays below 128, so none turns negative as a Java byte.
	  */
	 public class DATA_TYPE
	{
		 //MC发给服务器的AES编译密码数据
		 public static final byte MC_TO_SERVER                     	= 0;
		 public static final byte SC_TO_SERVER	                     = 1;   //SC发给服务器的AES编译密码数据
		 public static final byte SERVER_TO_SC	                 	= 2;   //服务器发送给SC AES加密数据
		 public static final byte SERVER_TO_MC                       = 3;   //服务器发送给MC AES加密数据
		 public static final byte MC_TO_SC                       	= 4;   //MC 到SC透传数据
		 public static final byte SC_TO_MC                          = 5;   //SC到MC透传数据
		
		 /**
		  * Listed out of order: the get-server-list type is 101 while the register type beneath it
		  * is 100.
		  */
		 public static final byte PACKET_TYPE_GET_SERVER_LIST      	= 101;   //请求服务器列表
		 public static final byte PACKET_TYPE_REG_SC_INFO     		= 100;   //注册SC信息PACKET类型
		 public static final byte PACKET_TYPE_DETECT_ONLINE_SERVER 	= 102;   //检测在线服务器PACKET类型
		 public static final byte PACKET_TYPE_GET_SC_INFO     		= 103;   //流程 7 中得到MC获取SC信息PACKET类型
		 public static final byte PACKET_TYPE_SC_KEEPALIVE     		= 104;   //流程 9中的 SC 保持活动标志心跳PACKET类型
				
		 /**
		  * The nine punch indices are consecutive, so index n equals PACKET_TYPE_PUNCH_INDEX_1 + n
		  * - 1; for n = 3 that gives 47 + 2 = 49, which is PACKET_TYPE_PUNCH_INDEX_3.
		  */
		 public static final byte PACKET_TYPE_PUNCH_INDEX_1        = 47;      //打洞包序号
		 public static final byte PACKET_TYPE_PUNCH_INDEX_2         = 48;
		 public static final byte PACKET_TYPE_PUNCH_INDEX_3         = 49;
		 public static final byte PACKET_TYPE_PUNCH_INDEX_4         = 50;
		 public static final byte PACKET_TYPE_PUNCH_INDEX_5         = 51;
		 public static final byte PACKET_TYPE_PUNCH_INDEX_6         = 52;
		 public static final byte PACKET_TYPE_PUNCH_INDEX_7         = 53;
		 public static final byte PACKET_TYPE_PUNCH_INDEX_8         = 54;
		 public static final byte PACKET_TYPE_PUNCH_INDEX_9         = 55;
	}
	
	//P2P SERVER IP ADDRESS
	final public static String P2P_SERVER_ADDRESS1 = "203.0.113.10";
	final public static String P2P_SERVER_ADDRESS2 = "192.168.0.167";
	final public static String P2P_SERVER_ADDRESS3 = "192.168.0.168";
	final public static String P2P_SERVER_ADDRESS4 = "192.168.0.169";
	final public static int P2P_PORT = 7755;
	final public static String P2P_DEFAULT_ADDRESS = "p2p-host.example";
	
	//定义帧首
	public static final byte SOI = 0x7E;
	public static final byte EOI = 0x0D;
	public static final byte APP_EOI = 0x5A;
	
	/**
	 * Command codes are bytes from 0x00 to 0x0C, in the same signed-byte range as the frame
	 * markers above.
	 */
	public static final byte CMD_READ_STATUS		=0x00;//读状态C
	public static final byte CMD_POWER			=0x01;			//开关机// Switch machine
	public static final byte CMD_MODE			=0x02;			//模式// Mode
	public static final byte CMD_TIMER			=0x03;			 //定时// Timer
	public static final byte CMD_SET_TEMP		=0x04;			 //设置温度// Sets the temperature
	public static final byte CMD_SET_FAN_SPEED	=0x04;			//风速 Fan speed
	public static final byte CMD_LOCK			=0x05;			//锁// Lock
	public static final byte CMD_CF			=0x06;
	public static final byte CMD_COOL			=0x07;
	public static final byte CMD_UP_DOWN_SW	=0x08;			//上下风扇摆风
	public static final byte CMD_L_R_SW		=0x09;			//左右风扇摆风
	public static final byte CMD_FAN_MODE		=0x0A;			//风扇模式
	public static final byte CMD_ECO			=0x0B;			//ECO模式
	public static final byte CMD_VAL			=0x0C;
	
	/**
	 * These on, off and mode values are int rather than byte, so writing one into a byte frame
	 * needs a cast.
	 */
	public static final int VALUE_VAl_ON	=1;
	public static final int VALUE_VAL_OFF	=0;
	public static final int VALUE_ECO_ON	=1;
	public static final int VALUE_ECO_OFF	=0;
	public static final int VALUE_POWER_OFF =0;//Off
	public static final int VALUE_POWER_ON =1; //On
	public static final int VALUE_POWER_ORDER =2;//预约开机
	public static final int VALUE_MODE_COLD =0;//"Freeze";  //To freeze
	public static final int VALUE_MODE_LOW	=1;//"Low";  //Low
	public static final int VALUE_MODE_HIGH	=2;//"High";  //High
	
	//控制
	public static final int VALUE_LOCK_UNLOCK		=0;	//unlock,
	public static final int VALUE_LOCK_LOCK			=1;	//lock
	
	public static final int VALUE_COOL_OFF		=0;	//Off
	public static final int VALUE_COOL_ON		=1;	//On
	
	//风速相关
	public static final int VALUE_WIND_TYPE_PUTONG	=0;	//普通风
	public static final int VALUE_WIND_TYPE_ZIRAN	=1;	//自然风
	public static final int VALUE_WIND_TYPE_SHUIMIAN =2;	//水面风
	public static final int VALUE_WIND_TYPE_ZHINENG	=3;	//智能风
	public static final int VALUE_WIND_TYPE_CHAOQIANG =4;	//超强风
	public static final int VALUE_WIND_TYPE_CHAOWEI   =5;	//超微风
	//0X0A FAN MODE 0：普通风；1：自然风，2：水面风，3：智能风，4：超强风，5：超微风
	public static final int DEFAULT_WIND_SPEED = 24;
	
	//空调摆风
	public static final int VALUE_UP_DOWN_SW_ON	=1;	//On
	public static final int VALUE_UP_DOWN_SW_OFF =0;	//Off
	
	//空调摆风
	public static final int VALUE_L_R_SW_ON	=1;	//On
	public static final int VALUE_L_R_SW_OFF =0;	//Off
	
	//环境状态
	public static final int VALUE_ENVIRO_PRE_HOT	=0;
	public static final int VALUE_ENVIRO_BAD	=1;
	public static final int VALUE_ENVIRO_NORMAL	=2;
	public static final int VALUE_ENVIRO_GOOD	=3;
	
	//控制界面温度
	public final static String VALUE_TEMPERATURE_SET = "temperature";
	public final static String VALUE_TEMPERATURE_SET_CANCEL = "showcancel";
	
	//定时界面
	public final static String VALUE_TIME_SET_HOUR = "hour";
	public final static String VALUE_TIME_SET_MINUTE = "minute";
	
	public final static String VALUE_SELECT_MODE = "selectmode";
	public final static String VALUE_SELECT_WEEK = "selectweek";
	
	public final static String VALUE_WARN_SET = "warn_dialog";
	public final static String VALUE_SHOW_WARM = "show_warm";
	public final static String VALUE_WARN_TITLE = "warn_title";
	public final static String VALUE_WARN_TIP1 = "show_tip1";
	public final static String VALUE_SHOW_TITLE = "show_title";
	public final static String VALUE_SHOW_CANCEL_BTN = "warn_cancel_btn";
	
	// 气氛灯
	public static final int BL_VALUE_MODE_HIGH =0;//"high" mode
	public static final int BL_VALUE_MODE_LOW =1;//"low" mode
	public static final int BL_VALUE_MODE_ECO =2;//"eco" mode
	public static final int BL_VALUE_MODE_SLP =3;//"sleep" mode
	
	//空调气氛灯
	public static final int YT_VALUE_MODE_ECO = 0;// ECO
	public static final int YT_VALUE_MODE_LOW = 1;//"low" mode
	public static final int YT_VALUE_MODE_MID =2;//"Med" mode
	public static final int YT_VALUE_MODE_HIGH =3;//"high" mode
	
	//液晶屏， 摄氏，华氏
	public static final int VALUE_TEMP_C = 0; //摄氏温度
	public static final int VALUE_TEMP_F = 1; // 华氏温度
	
	//循环发送次数
	public static final int LOOP_TIMES_RELAY = 20;
	
	//循环发送次数P2P
	public static final int LOOP_TIMES_DIRECT = 10;
	
	/**
	 * The relay values are double the direct ones: 20 loops against 10, and 60000 against 30000
	 * for the time-out.
	 */
	public static final long TIME_OUT_RLY = 60000;
	public static final long TIME_OUT_DIRECT = 30000;
	
	//当前工作模式
	public final static int WORK_MODE_BROADCASE = 0;
	public static final int WORK_MODE_DIRECT = 1;
	public final static int WORK_MODE_P2P = 3;
	public final static int WORK_MODE_FIND = 4;
	
	//当前连接状态
	public final static int CONNECT_MODE_NONE = 0;
	public final static int CONNECT_MODE_LAN = 1;
	public final static int CONNECT_MODE_CROSS = 2;
	public final static int CONNECT_MODE_P2P = 3;
	
	//发现包计次数达到此数单位时触发dns解析
	final public static int BROADCAST_COUNTER_LIMIT = 4;
	//连续N次都不在线后刷新下dns
	final public static int OFFONLINE_TIMES = 10;
	
	//无效连接ID
	public final static int USELESS_CONNECTID = -1;
	
	final public static String BROADCASE_IP_ADDRESS = "255.255.255.255";
	
	/**
	 * The two ports differ, so a listener on LOCAL_PORT does not share a port number with
	 * BROADCAST_PORT.
	 */
	public final static int BROADCAST_PORT = 9999;
	public final static int LOCAL_PORT = 18650;

	/**
	 * Fixed length of the server list.
	 */
	public final static int P2P_SERVER_LIST_LENGHT = 16;
	
	public final static String SC_STATE_CONNECTED = "在线";
	public final static String SC_STATE_ONLINE = "在线";
	public final static String SC_STATE_CONNECTED_P2P = "在线";
	public final static String SC_STATE_CONNECTED_RLY = "在线";
	public final static String SC_STATE_CONNECTED_LAN = "在线";
	public final static String SC_STATE_CONNECTING = "连接中...";
	public final static String SC_STATE_IDLE = "未连接";
	public final static String SC_STATE_ClOSED = "关闭";
	public final static String SC_STATE_OFFLINE = "离线";
	public final static String SC_STATE_PASS_ERROR = "密码错误";
	public final static String SC_STATE_INVALID_MID = "不合法的ID";
	
	// 设备类型（用于查找）
	public final static int DEVICE_TYPE_NONE = -1;
	public final static int DEVICE_TYPE_YOUTING = 0;
	public final static int DEVICE_TYPE_BILU = 1;
	public final static int DEVICE_TYPE_QUNUANQI = 2;
	public final static int DEVICE_TYPE_FAN = 3;
	public final static int DEVICE_TYPE_COLDFAN = 150;
	
	// 设备状态
	public final static int DEVICE_STATE_IDLE = 0;
	public final static int DEVICE_STATE_CONNECTTING = 1;
	public final static int DEVICE_STATE_CONNECTTED = 2;
	public final static int DEVICE_STATE_CLOSE = 3;
	public final static int DEVICE_STATE_OFFLINE = 4;
	
	//设备错误号
	public final static int DEVICE_ERROR_SHORT_CUT = 0XFF;
	public final static int DEVICE_ERROR_OPEN  = 0XFE;
	
	//连接重试次数，查找
	public final static int MAX_RETRY_TIMES = 1;
	public final static int BROADCASE_FIND_BLOCK = 4;
	
	//ACTIVITY通讯 KEY
	public final static String PASS_UPDATE_BLOCK_ID = "pass_update_block_id";
	public final static String PASS_UPDATE_BLOCK_CONNID = "pass_update_block_connid";
	public final static String PASS_UPDATE_BLOCK_NAME = "pass_update_block_name";
	public final static String PASS_UPDATE_BLOCK_PASS = "pass_update_block_pass";
	public final static String PASS_UPDATE_SHOW_PASS = "pass_update_show_pass";
	public final static String PASS_WEEK_SELECT = "pass_week_select";
	public final static String PASS_WARMER_ID = "pass_warmer_id";
	public final static String PASS_WARMER_NAME = "pass_warmer_name";
	
	//sc address型
	public final static int CONNECT_TYPE_RELAY = 3;
	public final static int CONNECT_TYPE_P2P = 2;
	public final static int CONNECT_TYPE_LAN = 1;
	public final static int CONNECT_TYPE_NONE = 0;
	
	//超时时间
	public final static int CONN_TIMEOUT_SECS = 20000; 
	
	//微信
	final public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	
	/**
	 * Ack codes 0 to 3 report how the central side handled a command; COMMAND_HOLE_PUNCH is 0x30,
	 * which is 48, the same number as DATA_TYPE.PACKET_TYPE_PUNCH_INDEX_2, so the field a byte is
	 * read from decides which meaning applies.
	 */
	public class COMMAND_ACK_CODE
	{
		/*返回命令的状态 SC ACK CODE*/
		/*中心端正常返回的包*/
		public final static byte SC_ACK_NORMAL			= 0;	
		/*设备不在线或超出单元上限*/
		public final static byte SC_ACK_NOT_EXIST		= 1;
		/*中心设备超时(*/
		public final static byte SC_ACK_OVERTIME		= 2;
		/*密码错误，*/
		public final static byte SC_ACK_PASS_ERROR	= 3;
		//p2p controlbox
		public final static byte COMMAND_HOLE_PUNCH = 0x30; //打洞时发送的无用包，防止在无回复时被防火墙 封锁
	}

	/**
	 * These byte codes share numbers with the int MSG_ constants above, for example 1 is both
	 * MSG_TYPE_LIST_STATUS and MSG_FLASH_BLOCK, so each must only be compared within its own set.
	 */
	public class MSG_TYPE
	{
		/*向中心端查询所有设备运行信息并更新Edit框*/
		 public static final byte MSG_TYPE_LIST_STATUS = 1;	
		/*设置中心设备和联网设备的所有信息*/
		 public static final byte MSG_TYPE_SET_ALL = 2;		
		/*提示中心设备密码错误，须重试*/
		 public static final byte MSG_TYPE_PASS_ERROR = 3;
		/*超时提示信息*/
		 public static final byte MSG_TYPE_SET_OVERTIME = 4;	
		/*设置温度和开关机*/
		 public static final byte MSG_TYPE_SET_STATUS = 5;
	}
	
	/**
	 * Main SC state, from 0 for offline through LAN and WAN search and the punch attempt up to 6
	 * for a relay link.
	 */
	public class SC_STATUS
	{
		public final static byte OFFLINE_STATE     = 0;//离线
		public final static byte FIND_SC_FROM_LAN  = 1;//查找SC过程    
		public final static byte FIND_SC_FROM_WAN  = 2;//查找SC过程  
		public final static byte TRY_PUNCH_TO_SC   = 3;//尝试连接sc
		public final static byte LAN_CONNECTETED   = 4;//lan连接成功    
		public final static byte PUNCH_CONNECTTED  = 5;//punch连接成功    
		public final static byte RELAY_CONNECTTED  = 6;//转发连接成功    
		
	}
	
	/**
	 * Sub-states start at 1 and run to 4; no constant here uses 0.
	 */
	public class SC_SUB_STATUS
	{
		public final static byte SEND_PACKET_1_3  = 1;//sepmac发送1.3包等回包    
		public final static byte WAIT_PACKET_2_5_7 = 2;//sepmac发送2.5.7包等回包    
		public final static byte SEND_PAKCET_8  = 3;//sepmac发送8包等回包    
		public final static byte WAIT_PAKCET_9  = 4;//sepmac等待9包回包包    
	}
	
	//入口文件的SC数据传递
	public final static String INTO_DETAIL_DEV_TYPE = "into_detail_dev_type";
	public final static String INTO_DETAIL_DEV_ID = "into_detail_dev_id";
	public final static String INTO_DETAIL_DEV_NAME = "into_detail_dev_name";
	public final static String INTO_DETAIL_DEV_PASS = "into_detail_dev_pass";
	public final static String INTO_DETAIL_IS_ONLINE = "into_detail_is_online";
	public final static String INTO_DETAIL_DEV_MAIN_STATE = "into_detail_dev_main_state";
	public final static String INTO_DETAIL_DEV_SUB_STATE = "into_detail_dev_sub_state";
	
	public final static String INTO_DETAIL_ANALY_FINISH = "into_detail_analy_finish";
	
	//DATA STUFF
	public final static int REFRESH_TIME_SPLIT = 300;
	public final static int DSN_ANALY_COUNTER_LIMIT = 30; 
	public final static int DATA_IS_MODIFY = 1; 
	public final static int DATA_IS__NOT_MODIFY = 2; 
	
	public final static String VAL_PARAMETER_RETRUN = "return";
	public final static String VAL_PARAMETER_IS_UPDATE = "isupdate";
	public final static String VAL_PARAMETER_MODULE_ID = "module_id";
	
	public final static int TITLE_FONT_SIZE = 20;
	
	
	//比率
	public final static float RATIO_16_9 = 16f/9;
	public final static float RATIO_3_2 = 3f/2;
	public final static float RATIO_5_3 = 5f/3;
	
	public final static String VALUE_DETAIL_BLOCKID = "detail_blockid";
	/**
	 * Colour written as a # followed by six hex digits, two each for red, green and blue.
	 */
	public final static String COLOR_CONTROLVIEW_BG = "#f2f2f2";
}
