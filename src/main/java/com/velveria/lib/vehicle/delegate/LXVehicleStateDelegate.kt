package com.velveria.lib.vehicle.delegate

import com.velveria.lib.vehicle.model.config.BleConfig
import com.velveria.lib.vehicle.model.state.CLLocationCoordinate2D
import com.velveria.lib.vehicle.model.state.CLLocationPhoto
import com.velveria.lib.vehicle.model.state.CLVehicleConfig

/**
 * Read-only state view: every member is a val or a getter, so no state can be written through this
 * interface. The list and arrays it returns can still be changed in place.
 */
interface LXVehicleStateDelegate:LXVehicleDelegate {
    val connectionStatus: Int//车辆互联状态(http coap mqtt)[数值，0：断开，1：http ，2:coap 3:mqtt】
    /**
     * bleConfig and vehicleConfig are nullable, so callers must handle a missing value before
     * reading fields.
     */
    val bleConfig: BleConfig? //车蓝牙配置
    val vehicleConfig: CLVehicleConfig? //车辆配置
    val bleKeyEnabled: Boolean //是否支持蓝牙钥匙
    val copilotConflict: Int
    val driverConflict: Int
    val canParking: Boolean //设备端车位信息
    /**
     * Map.get returns null for an absent key, so a feature that is not listed differs from one
     * mapped to false.
     */
    val needParking: Map<String, Boolean> //软件开启并可用的功能点
    val vehicleDoorState: Boolean //车头盖状态
    val lRearMirro: Boolean //左后视镜折叠状态
    val rRearMirro: Boolean //右后视镜折叠状态
    val vehicleWindowState: Int //车窗状态
    val rWindowVenState: Int //右后窗通风状态
    val lWindowVenState: Int //左后窗通风状态
    val mainDoorState: Boolean //总驾车门状态
    val autoLockCfg: Int //车辆自动落锁设置
    val autoExtdHadlCfg: Int //车辆延判门把手控制
    /**
     * Kotlin Byte is signed, so a raw value above 0x7F reads as negative. Mask with 0xFF before
     * comparing it with hex codes.
     */
    val autoUnlockLimitedFlag: Byte
    val chrgPorLidSts: Boolean //充电口盖状态
    val tankLockDrvSts: Boolean //油箱盖锁状态
    val fuelDisable: Boolean
    val chargingMode: Int //充电模式
    val sentrySwitchState: Int //哨兵模式状态
    val sentrySubStatus: Int
    val sceneMode: Int //场景
    val trunkState: Int //后备箱门状态
    val doorLockSwitch: Boolean //更改发送给车端的锁车指令：注释下一版本，车车锁车开关状态
    val rapidCoolSwitch: Boolean //更改发送给车端的快速制冷指令：注释下一版本，副驾快速制冷开关状态
    val rapidHeatSwitch: Boolean //更改发送给车端的快速制热指令：注释下一版本，副驾快速制热开关状态
    val needRapidCoolheat: Boolean //发送给车端的快冷快热指令：注释下一版本，软件请求的快冷快热任务
    val activeState: Int //车辆的激活状态(已激活、未激活)
    val remoteStartStatus: Int //远程启动状态
    val powerMode: Int
    val vehPowerMode: Int
    val rouseStatus: Int
    val rouse5GStatus: Int
    val mainSeatStatus: Int //主驾驶座椅状态
    val viceSeatStatus: Int //副驾驶座椅状态
    val canUpdateOTA: Boolean //发给tsp表示当前OTA任务可执行
    val updateOTAFail: Boolean //OTA任务更新失败，校验失败or瓦解失败
    val waitUpdateOTA: Boolean //OTA任务存在/待执行，当前在等待时间内
    fun getIsUpdateOTA(): Boolean //tsp发给终端表示有OTA任务且终端可执行。终端通过这个判断OTA更新任务是否可以弹框
    val oTAAppointmentTime: Long  //预约OTA任务时间戳
    /**
     * Both OTA version strings are nullable, so compare them only after a null check.
     */
    val oTACurrentVersion: String? //OTA任务当前版本号
    val oTATargetVersion: String? //OTA任务目标版本号
    val normalUpgrade: Boolean // 是否常规升级
    fun getIsOTAEffective(): Boolean//车辆OTA任务是否生效
    val surplusOTATime: Long//车辆OTA任务生效剩余时间
    val updateOTAScale: Int//车辆OTA升级进度
    val needAppointmentAC: Boolean //是否需要空调预约信息
    val needACAUTO: Boolean //是否需要AC7.0
    val needFamily: Boolean //是否需要家庭驾驶模式
    /**
     * These have* flags are typed Int, not Boolean, so test them against a value rather than as
     * true or false.
     */
    val haveRotateSeat: Int //是否有旋转座椅
    val haveSecondMemory:Int //是否有第二组记忆
    val haveSecondVent: Int
    val haveSideDoor: Int
    val haveThirdlyLight: Int
    val haveVIPSeat: Int
    val haveQueenSeat: Int
    val haveFridge: Int
    val haveFrtSunshd: Int
    val skylightWindowState: Int //天窗开启位置
    /**
     * The indoor and outside temperatures are Float while the target is Double, so convert one
     * side before comparing them.
     */
    val indoorTemperature: Float //车内板测空调实时车温：(单位：摄氏度)
    val outsideTemperature: Float //车外车温
    val targetTemperature: Double //主驾驶目标设定温
    val tLSeatHeatStatus:Int //主驾驶座椅加热状态
    val sLSeatHeatStatus:Int //主驾驶座椅靠背加热状态
    val tCSeatHeatStatus:Int //副驾驶座椅加热状态
    val sCSeatHeatStatus:Int //副驾驶座椅靠背加热状态
    val tRSeatHeatStatus:Int //第二排左侧座椅状态
    val sRSeatHeatStatus:Int //第二排左侧座椅靠背状态
    val sLSeatVenStatus:Int //主持人副驾的靠背送冷
    val sRSeatVenStatus:Int //主持人副驾的靠背送冷
    val twoLeftSeatStatus: Int // 2-2左座椅状态:记忆座椅位置 INT 0-2
    val twoRightSeatStatus: Int // 2-2右座椅状态:记忆座椅位置 INT 0-2
    val threeLeftSeatStatus: Int // 2-3左座椅状态:记忆座椅位置 INT 0-2
    val threeRightSeatStatus: Int// 2-3右座椅状态:记忆座椅位置 INT 0-2
    val autoTemperatureSpeed: Int// 是否支持6档智能座椅加热
    val aCDirectionState: Int //接受设备端的吹风模式
    val aCSwitch: Int //接受设备端的空调开关状态
    val aCTempRange: Int
    val aPCtrlMode: Int
    val abatVentState: Int
    val abatVentRunState: Int
    val backLeftDoorState: Int //左后车门状态
    val backRightDoorState: Int //右后车门状态
    val aCAUTOSwitch: Int //ac7.0接收设备端空调auto开关状态
    val airQuality: Int// 空气质量等级：0-不能识别 1-普通灾难级 2-差灾难级 3-良 4-优
    val keyInVehicle: Boolean //点火钥匙是否在车内
    val batteryEndurance: Int //动力电池剩余续航里程
    val residueBattery: Int //电池剩余电量
    val residueFuel: Int //剩余油量
    val totalEndurance: Int//总续航里程
    /**
     * This is a signed Byte like autoUnlockLimitedFlag, so mask it with 0xFF before comparing with
     * codes.
     */
    val sBRStatus: Byte// 主驾驶座椅安全带状态
    val familySeatState: String //后排家庭式座椅状态
    val livingSeatState: String //后排生活式座椅状态
    val rSPostureState: String //后排VIP右侧座椅姿势状态
    val rSPostureResponse: String //后排VIP右侧座椅姿势响应
    val lTReadLightSW: Int //后排VIP左侧顶灯
    val rTReadLightSW: Int //后排VIP右侧顶灯
    val backReadLightState: Int
    val lSPostureState: String //后排VIP左侧座椅姿势状态
    val lSReadLightSW: Int //后排VIP左侧座椅阅读灯
    val rSReadLightSW: Int //后排VIP右侧座椅阅读灯
    val lSMassageState: String //后排VIP左侧按摩状态
    val rSMassageState:String //后排VIP右侧按摩状态状态
    val lSSeatCapacity: Int
    val rSSeatCapacity: Int
    val lSVIPSeatState: String
    val lSVIPSeatSupport: String
    val familySeatEnterSupport: String //后排家庭式座椅进入姿势
    val familySeatExitSupport: String //后排家庭式座椅离开姿势
    val livingSeatEnterSupport: String //后排生活式座椅进入姿势
    val livingSeatExitSupport: String //后排生活式座椅离开姿势
    val sRearwardState: String //后排副驾后倒状态
    val sCenterState: String
    val playImage: String //多媒体播放歌曲图片
    val playNice: String //多媒体歌曲名
    val playAuthor: String //多媒体歌手
    val playNiceName: String //多媒体歌曲别名
    val playState: Int // 当前组件是否正在播放某个歌曲，0: 停止播放
    val playTotalTime: Int //歌曲总时长
    val playCurrentTime: Int //当前播放时长
    val alarmCount: Int // 主动安全个数
    val expireCount: Int
    val seatNumber: Int //多座位版本
    val playMaxVolume: Int //多媒体当前组件音量最大值
    val playVolume: Int // 多媒体当前音量值
    val playPreviousState: Int //多媒体播放上一曲，0: 不可播放上一曲 1: 可播放上一曲
    val playNextState: Int // 多媒体播放下一曲，0: 不可播放下一曲 1: 可播放下一曲
    val playScreenMode: Int//多媒体当前屏显模式 0：正常屏显，1：简约屏显(沉浸) Int
    val vehicleTimeStamp: String //车辆时间戳
    val roughReportTime: Long
    val batteryAlarm: Int//动力电池报警
    val fuelAlarm: Int//燃油报警
    val httpResult:String //httpresult
    val vehicleSpd: Float //车速
    val copilotRemind:Int //副驾来电提醒
    val driverRemind:Int //驾驶室来电提醒
    val vehicleOwnerID:String //车主唯一标识符
    /**
     * The val fixes only the reference, so any holder can still add or remove photos in this list.
     */
    val vehiclePhotoArr: MutableList<CLLocationPhoto> //车辆拍照图片数组
    val vehiclePhotoTime: Long //车辆拍照图片时间
    val vehicleAngle:Float //车辆偏转角
    val vehicleDcchrgDevMax: Boolean //设备端最大放电功率
    val bLESignalStatus: Int //设备端蓝牙信号强度
    val mainWindowState: Int // 主驾驶座窗位置、副驾驶座窗位置
    val enduranceUnit: Int //续航单位
    val fuelEndurance: Int //燃油续航
    val chargeSurplusTime: Int // 充电剩余时间
    val chargingStatus:Int //充电状态
    /**
     * Arrays compare by identity with ==, so use contentEquals for these ByteArray fields. Codes
     * such as 0x06 are raw bytes, so 0x06 equals 6.
     */
    val chargeCalibration: ByteArray // 小电压充电校准 0x01：首次 0x02：二次 0x06：完成
    val chargeInfo: ByteArray// 充电使能状态 0x01：禁取电
    val chargePower: ByteArray // 充电功率
    val chargeStatus: ByteArray // 最近一次充电方式 0x01：快充 0x02：慢充取电
    val eTAInfo: ByteArray
    val tMC: ByteArray
    val naviStatus: Int
    val fridgeSW: Int//冰箱开关
    val fridgeState: Int //冰箱状态
    val fridgeDoorState: Int
    val fridgeColdTemp: Int//冷却冰箱设置温度
    val fridgeHotTemp: Int//加热冰箱设置温度
    val fridgeMode: Int//0x00关闭 0x01保温 0x02制冷 0x03节电制冷 0x04加热
    val supportFridge: Boolean // 是否支持冰箱
    val authorizeState: Boolean //授权状态
    val taskMaster: Boolean
    val sideDoorMode: Int //侧滑门模式
    val screenState: String//隐藏屏幕状态
    val backScreenRunState: Int //后排屏开关状态
    val backScreenSW: Int //后排屏开关控制
    val temperatureSpeed: Int  //车内空调当前调整速率
    /**
     * The location is nullable, so handle null before reading coordinates.
     */
    val vehicleLocation: CLLocationCoordinate2D?
    val posServiceState: Boolean
    val haveSecondScreen: Int //是否有后排屏
    val backScreenEnable: Int //是否可后排屏使能
    val queueSeatState: String //排排座按椅
    val vipSeatState: String  //VIP一键支持状态
    val vipSeatSupport: String //VIP世界状态
    val queueSeatSupport: String //排排座记忆支持
    val queenPostureSupport: String //女王座椅支持状态
    val bLEKeyVersion: Int //BLE钥匙版本
    /**
     * This is a signed Byte, so mask it with 0xFF before comparing with hex codes.
     */
    val bKeyLvngLckCmd: Byte //儿童离车落锁
    val bKeyLkngNum: Int //儿童离车落锁次数
    val validKey1Loctn: Int
    val validKey2Loctn: Int
    val lSPostureResponse: String //后排VIP左侧座椅姿势响应
    val lSWelcomingSeatState: String //欢迎座椅进入状态
    val lSWelcomingSeatEnterSupport: String //欢迎座椅进入姿势
    val lSWelcomingSeatExitSupport: String //欢迎座椅退出姿势
    val lSFacingSeatState: String //正向座椅进入状态
    val lSFacingSeatEnterSupport: String //正向座椅进入姿态
    val lSFacingSeatExitSupport: String //正向座椅退出姿态
    val lSScenicSeatState: String //景观座椅状态
    val lSScenicSeatEnterSupport: String //景观座椅进入姿态
    val lSScenicSeatExitSupport: String //景观座椅退出姿态
    val rSWelcomingSeatState: String //欢迎座椅进入状态
    val rSWelcomingSeatEnterSupport: String //欢迎座椅进入姿态
    val rSWelcomingSeatExitSupport: String //欢迎座椅退出姿态
    val rSFacingSeatState: String//正向座椅进入状态
    val rSFacingSeatEnterSupport: String //正向座椅进入姿态
    val rSFacingSeatExitSupport: String //正向座椅退出姿态
    val rSScenicSeatState: String //景观座椅状态
    val rSScenicSeatEnterSupport: String //景观座椅进入姿态
    val rSScenicSeatExitSupport: String //景观座椅退出姿态
    val caseCoverStatus: Boolean // true:打开 false:关闭
    val queenPostureData: String//数据上传
    val parkPhotoState: Boolean; //停车拍照权限状态
    val parkPhotoSW: Boolean; //点击拍照按钮之后的状态
    val aCMode: Int //空调模式
    val cBReadLightSW: Int //副驾顶灯状态
    val lazybackState: String; //躺背
    val backBlowingSet: Int //记忆吹风
    val chargeAppointTime: String ;
    val chargingRecord: Boolean; //发送给车端的充电记录二维码
    val dischargeState: Boolean;//发送给车端的放电状态
    val aCDeicingSwitch: Boolean;//发送给车端的加热化霜开关状态
    val steeringWheelSwitch: Boolean
    val positionIndicatorStatus: Boolean;
    val position: Int; //车辆定位信息
    val bLEKeyPosition: Int;
    val bleAerialStatus: Int;
    val playCurrentVolume: Int;
    val bleParkingDevice: Int; //停车设备显示
    val backLeftDoorEnable: Int
    val backRightDoorEnable: Int
    val backLeftDoorRunState: Int
    val backRightDoorRunState:Int //车门开关状态
    val backLeftWindowState: Int
    val backLeftWindowRunState: Int
    val backRightWindowState: Int
    val backRightWindowRunState: Int //车窗开关状态
    val vehicleDisplayVersion:String
    val supportCopSet: Int;
    val copilotWindowState:Int; //副驾车窗
    val copilotDoorState: Boolean; //副驾车门
    val copilotPostureState: String //副驾状态
    val copilotMassageState: String //副驾按摩状态
    val copilotPostureResponse: String //副驾指令
}
