package elvavik;

/**
 * <p>This class defines some constants which avoid hardcoded values</p>
 *
 */
public class ElvavikConstants {
    /**
     * Start byte of every request array below. Arrays written with a literal 0xaa use this same
     * value. Their second byte repeats a CMD_ code as a literal, so changing a CMD_ value does not
     * update them. The arrays are shared static instances, so callers must copy one before
     * changing or appending bytes.
     */
    public static final byte SOF = (byte) 0xAA;

    /**
     * Timeout in seconds
     */
    public static final long TIME_OUT = 5;

    /**
     * Waiting time between end and begin of loop reader. Value equals 100ms
     */
    public static final long WAITING_TIME = 100;

    /**
     * Half of the 256 values a byte can hold.
     */
    public static final int BYTE_GAP = 128;

    /**
     * 256 distinct byte values. For example, (byte) 0xAA is -86 in Java, and -86 + 256 gives 170,
     * its unsigned value.
     */
    public static final int BYTE_VALUE = (BYTE_GAP * 2);

    /**
     * Maximum number of tags in Inventory list
     */
    public static final int NUMBER_MAX_OF_TAGS_IN_LIST = 10;

    /**
     * Default tag length in bytes
     */
    public static final int DEFAULT_TAG_LENGTH = 12;

    /**
     * Default tag length in bytes
     */
    public static final int DEFAULT_TAG_6A_LENGTH = 16;

    /**
     * Default tag length in bytes
     */
    public static final int DEFAULT_TAG_4D_LENGTH = 16;

    /**
     * Representation of a number in Hexadecimal.
     */
    public static final int HEXA_SIZE = 0x10;

    /**
     * Length of the default Header of a message
     */
    public static final int LENGTH_OF_DEFAULT_HEADER = 6;

    /**
     * Index required to find the size of data part in the message
     */
    public static final int INDEX_DATA_SIZE_ANSWER = 3;

    /**
     * Index required to find the beginning of data part in the message
     */
    public static final int INDEX_DATA_ANSWER = ElvavikConstants.LENGTH_OF_DEFAULT_HEADER - 1;

    /**
     * Length of the set serial number command
     */
    public static final int LENGHT_OF_SET_SERIAL_NUMBER = 20;

    /**
     * Length of the set bluetooth name command
     */
    public static final int LENGHT_OF_SET_BLUETOOTH_NAME_2A = 20;

    /**
     * Length of an SGTIN in string
     */
    public static final int LENGTH_OF_SGTIN = 16;

    /**
     * Default Length of the answer of the battery level command
     */
    public static final int LENGHT_OF_GET_BATTERY_LEVEL = 8;

    /**
     * Maximum buffer size of SGTIN
     */
    public static final int SGTIN_BUFFER_SIZE = 64;

    /**
     * Constant which define the length of a MAC address
     */
    public static final int LENGTH_MAC_ADDRESS = 12;

    /**
     * Length of messages parameters
     */
    public static final int LENGTH_OF_PARAMETERS_ANSWER = 11;

    /**
     * Length of the array of the parameters datas
     */
    public static final int LENGTH_OF_PARAMETERS_ARRAY = 5;

    /**
     * Length of the array of the informations datas
     */
    public static final int LENGTH_INFORMATIONS_ARRAY = 4;

    /**
     * Expected length of the answer of the information command
     **/
    public static final int LENGTH_OF_INFORMATION_ANSWER = 30;

    /**
     * Expected length of the read tag message
     */
    public static final int LENGTH_OF_READ_TAG_FOUND_HEADER = ElvavikConstants.LENGTH_OF_DEFAULT_HEADER - 1;

    /**
     * Expected length of an Access FIFO Write parameters message
     */
    public static final int LENGTH_OF_ACCESS_FIFO_WRITE_PARAMETERS_MESSAGE = 11;

    /**
     * Expected length of an Access FIFO Write parameters message with EPC and EPC size
     */
    public static final int LENGTH_OF_ACCESS_FIFO_WRITE_PARAMETERS_EPC_EPCSIZE = 17;

    /**
     * Expected length of a message GEN2 kill tag message
     */
    public static final int LENGTH_OF_GEN2_KILL_TAG_MESSAGE = 21;

    /**
     * Expected length of a message GEN2 read tag message
     */
    public static final int LENGTH_OF_GEN2_READ_TAG_MESSAGE = 10;

    /**
     * Expected length of a message GEN2 write tag message
     */
    public static final int LENGTH_OF_GEN2_WRITE_TAG_MESSAGE = 11;

    /**
     * Expected length of a message GEN2 lock tag message
     */
    public static final int LENGTH_OF_GEN2_LOCK_TAG_MESSAGE = 12;
    /**
     * Expected length of a message GEN2 sensor value message
     */
    public static final int LENGTH_OF_GEN2_SENSOR_VALUE_MESSAGE = 14;
    /**
     * Expected length of a message GEN2 write message
     */
    public static final int LENGTH_OF_GEN2_WRITE_MESSAGE = 33;

    /**
     * Expected length of the answer of the version command
     */
    public static final int LENGTH_OF_VERSION_ANSWER = 9;

    /**
     * Index of the STATUS byte in the protocol
     */
    public static final int INDEX_FLAG_RESULT_ANSWER = ElvavikConstants.LENGTH_OF_DEFAULT_HEADER - 4;

    /**
     * Index of the VERSION byte in the protocol
     */
    public static final int INDEX_VERSION_INFORMATION_ANSWER = 5;

    /**
     * Index required to find the levels of Rx, Tx and Logic battery in the information message
     */
    public static final int INDEX_BATTERY_LEVEL = 5;

    /**
     * Index required to find the high byte of the year of the firmware release
     */
    public static final int INDEX_FIRMWARE_DATE_YEAR_ANSWER = 11;

    /**
     * Index required to find the month the firmware release
     */
    public static final int INDEX_FIRMWARE_DATE_MONTH_INFORMATION_ANSWER = 9;

    /**
     * Index required to find the day the firmware release
     */
    public static final int INDEX_FIRMWARE_DATE_INFORMATION_ANSWER = 7;

    /**
     * Index required to find the MAC address in the information message
     */
    public static final int INDEX_FIRMWARE_MAC_ADDRESS_ANSWER = 15;

    /**
     * Index required to find the power parameter in the information message
     */
    public static final int PARAM_POWER_INDEX = 0;

    /**
     * Index required to find the session parameter in the information message
     */
    public static final int PARAM_SESSION_INDEX = 1;

    /**
     * Index required to find the Q factor parameter in the information message
     */
    public static final int PARAM_Q_FACTOR_INDEX = 2;

    /**
     * Index required to find the Miller parameter in the information message
     */
    public static final int PARAM_MILLER_INDEX = 3;

    /**
     * Index required to find the timeout parameter in the information message
     */
    public static final int PARAM_TIME_OUT_INDEX = 4;

    /**
     * Index required to find the access password parameter of the read battery message
     */
    public static final int PARAM_GET_BATTERY_LEVEL_ACCESS_PASSWORD_INDEX = 0;

    /**
     * Index required to find the level parameter of the read battery message
     */
    public static final int PARAM_GET_BATTERY_LEVEL_LEVEL_INDEX = 4;

    /**
     * Index required to find the the password parameter of the read battery message
     */
    public static final int PARAM_GET_BATTERY_PASSWORD_INDEX = 5;

    /**
     * Index required to find the battery type parameter of the read battery message
     */
    public static final int PARAM_GET_BATTERY_TYPE_INDEX = 9;


    /**
     * Same offsets as the battery-level parameters. The field at 0 can span at most four bytes,
     * because the next field starts at 4.
     */
    public static final int PARAM_FIFO_STATUS_ACCESS_PASSWORD_INDEX = 0;
    public static final int PARAM_FIFO_STATUS_LEVEL_INDEX = 4;
    /**
     * The password starts right after the one-byte level at 4.
     */
    public static final int PARAM_FIFO_STATUS_PASSWORD_INDEX = 5;

    /**
     * Same layout as the FIFO status parameters, plus a length field at 9. The password at 5 can
     * span at most four bytes before it.
     */
    public static final int PARAM_FIFO_READ_ACCESS_PASSWORD_INDEX = 0;
    public static final int PARAM_FIFO_READ_LEVEL_INDEX = 4;
    public static final int PARAM_FIFO_READ_PASSWORD_INDEX = 5;
    /**
     * This read-length field sits at the same offset as the battery type field.
     */
    public static final int PARAM_FIFO_READ_LENGTH_INDEX = 9;

    /**
     * Slots 0 to 3 of an array sized LENGTH_INFORMATIONS_ARRAY (4). A new slot needs that size
     * raised too.
     */
    public static final int INFORMATIONS_VERSION_INDEX = 0;
    public static final int INFORMATIONS_FIRMWARE_DATE_INDEX = 1;
    public static final int INFORMATIONS_FIRMWARE_VERSION_INDEX = 2;
    public static final int INFORMATIONS_MAC_INDEX = 3;

    /**
     * Hexadecimal string
     */
    public static final String HEXA_STRING = "0123456789ABCDEF";

    /**
     * Definition of a byte
     */
    public static final int OCTET = 8;

    /**
     * Mask to keep only the highest 4 bits of a byte
     */
    public static final int MASK_A = 0xF0;

    /**
     * Mask to keep only the lowest 4 bits of a byte
     */
    public static final int MASK_B = 0x0F;

    /**
     * Mask of bit 4
     */
    public static final int MASK_SIGN = 0x10;

    /**
     * Mask to keep only the lowest byte
     */
    public static final int MASK = 0xFF;

    /**
     * Mask to keep only the lowest word
     */
    public static final int MASK_LONG = 0xFFFF;

    /**
     * CRC initialization bit
     */
    public static final int CRC_INIT_BIT = 0x80;

    /**
     * CRC polynomial
     */
    public static final int CRC_POLYNOME = 0x1021;

    /**
     * CRC mask
     */
    public static final int CRC_MASK = 0x8000;

    /**
     * Size of the RFID search request
     */
    public static final int RESQUEST_RFIDS_SEARCH_SIZE = 5;


    /**
     * Constant which represent a message sent by a ConnectedThread
     */
    public static final int MESSAGE_STATE_CHANGE = 1;

    /**
     * Constant which represent a connection state with a none specified device
     */
    public static final int STATE_NONE = 0;

    /**
     * Connection state with a Bluetooth device
     */
    public static final int STATE_CONNECTING = 2;

    /**
     * Constant which represent a connection available with a specified device
     */
    public static final int STATE_CONNECTED = 3;

    /**
     * Disconnection of Bluetooth device
     */
    public static final int STATE_DISCONNETED = -1;

    /**
     * Message type
     */
    public static final int MESSAGE_FOUND_SGTIN = 5;

    /**
     * Message type
     */
    public static final int MESSAGE_SGTIN = 2;

    /**
     * Used by the handler to transmit the name of the found device to the activity
     */
    public static final int MESSAGE_DEVICE_NAME = 3;

    /**
     * Used by the handler to transmit toasts messages to the activity
     */
    public static final int MESSAGE_TOAST = 4;

    /**
     * Key names received from the Handler
     */
    public static final String TAG_DEVICE_NAME = "device_name";
    /**
     * Bundle keys must match on sender and receiver. ConnectedThread puts "-1" under
     * TAG_DEVICE_NAME to signal a failure.
     */
    public static final String TAG_STATUS = "status";
    public static final String TOAST = "toast";

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_VERSION = (byte) 0x30;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_CLEAR_LIST = (byte) 0x31;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_SERIAL_NUMBER = (byte) 0x3B;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_SET_SERIAL_NUMBER = (byte) 0x3A;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_INFO = (byte) 0x3D;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_PARAM = (byte) 0x3F;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_SET_PARAM = (byte) 0x3E;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_BLUETOOTH_NAME_2B = (byte) 0x2B;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_BLUETOOTH_NAME_2A = (byte) 0x2A;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_SET_SOUND_MODE = (byte) 0x63;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_SOUND_MODE = (byte) 0x66;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_SET_BUTTON_MODE = (byte) 0x6F;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_BUTTON_MODE = (byte) 0x65;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_SET_BLUETOOTH_MODE = (byte) 0x6E;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_BLUETOOTH_MODE = (byte) 0x64;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_BATTERY_LEVEL_2C = (byte) 0x2C;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_STOP = (byte) 0x42;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_BATTERY_LEVEL = (byte) 0x93;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_START_INVENTORY = (byte) 0x41;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_INVENTORY_MODE = (byte) 0x50;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_SLAVE_MODE = (byte) 0x2D;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_START_TO_SEARCH_ONE_RFID_TAG = (byte) 0x4C;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_START_TO_SEARCH_DATA_INSIDE_RFID_TAG = (byte) 0x4D;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_START_SEARCH = (byte) 0x4B;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_START_BARCODE = (byte) 0x6A;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_START_SEVERAL_BARCODE = (byte) 0x6B;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_BARCODE_STOP = (byte) 0x6D;

    //////////////// Gen2 command///////////////////////////////////////////////////

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_WRITE_TAG_EPC = (byte) 0x60;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_KILL_TAG = (byte) 0x80;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_LOCK_TAG = (byte) 0x70;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_READ_DATA = (byte) 0x72;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_WRITE_DATA = (byte) 0x73;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_SENSOR_VALUE = (byte) 0x97;

    /////////// FIFO /////////////////////////////////////
    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_STATUS_ACCESS_FIFO = (byte) 0x90;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_READ_ACCESS_FIFO = (byte) 0x91;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_WRITE_ACCESS_FIFO = (byte) 0x92;

    //////////////// IDS /////////////////////////////////////////////////////////////

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_START_GEN2_IDS = (byte) 0xA1;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_STOP = (byte) 0xA2;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_INITIALIZE = (byte) 0x99;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_MEASUREMENT_SETUP = (byte) 0x96;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_LOG_STATE = (byte) 0x95;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GET_CALIBRATION_DATA = (byte) 0x94;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_SET_CALIBRATION_DATA = (byte) 0x9A;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_SET_LOG_LIMIT = (byte) 0x9B;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_SET_LOG_MODE = (byte) 0x9C;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_SET_PASSWORD = (byte) 0x9D;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_SET_SFE_PARAMETERS = (byte) 0x9F;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_SET_SHELF_LIFE = (byte) 0x9E;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_IDS_SET_START_LOG = (byte) 0xA0;

    /**
     * Constant values of Elvavik commands
     */
    public static final byte CMD_GEN2_END_LOG = (byte) 0x98;


    //////////////////////// COMMANDS REQUEST MESSAGES //////////////////////////////

    /**
     * Command request to Clear list of tags
     */
    public static final byte[] RKT_MSG_CLEAR_LIST = new byte[]{ElvavikConstants.SOF, ElvavikConstants.CMD_CLEAR_LIST, 0, 0, (byte) 0xea, (byte) 0xee};

    /**
     * Command request to ask version
     */
    public static final byte[] RKT_MSG_GET_VERSION = new byte[]{ElvavikConstants.SOF, ElvavikConstants.CMD_GET_VERSION, 0, 0};

    /**
     * Command request to get info
     */
    public static final byte[] RKT_MSG_GET_INFO = new byte[]{ElvavikConstants.SOF, ElvavikConstants.CMD_GET_INFO, 0, 0, (byte) 0x2B, (byte) 0x62};

    /**
     * Command request to get parameters
     */
    public static final byte[] RKT_MSG_GET_PARAM = new byte[]{ElvavikConstants.SOF, ElvavikConstants.CMD_GET_PARAM, 0, 0, (byte) 0x0b, (byte) 0x20};

    /**
     * Command request to set parameters
     */
    public static final byte[] RKT_MSG_SET_PARAM = new byte[]{(byte) 0xaa, (byte) 0x3e, (byte) 0x0, (byte) 0x7};

    /**
     * Command request to start inventory
     */
    public static final byte[] RKT_MSG_START_INVENTORY = new byte[]{(byte) 0xaa, (byte) 0x41, (byte) 0x0, (byte) 0x0, (byte) 0x94, (byte) 0x79};

    /**
     * Command request to access FIFO status command
     */
    public static final byte[] RKT_MSG_ACCESS_FIFO_STATUS = new byte[]{(byte) 0xaa, (byte) 0x90, (byte) 0x00, (byte) 0x1a};

    /**
     * Command request to access FIFO read command
     */
    public static final byte[] RKT_MSG_ACCESS_FIFO_READ = new byte[]{(byte) 0xaa, (byte) 0x91, (byte) 0x00, (byte) 0x1b};

    /**
     * Command request to access FIFO write command
     */
    public static final byte[] RKT_MSG_ACCESS_FIFO_WRITE = new byte[]{(byte) 0xaa, (byte) 0x92};

    /**
     * Command request to ask battery level
     */
    public static final byte[] RKT_MSG_GET_BATTERY_LEVEL = new byte[]{(byte) 0xaa, (byte) 0x93, (byte) 0x00, (byte) 0x1b};

    /**
     * Command request to ask calibration data
     */
    public static final byte[] RKT_MSG_GET_CALIBRATION_DATA = new byte[]{(byte) 0xaa, (byte) 0x94, (byte) 0x00, (byte) 0x1a};

    /**
     * Command request to ask log state
     */
    public static final byte[] RKT_MSG_GET_LOG_STATE = new byte[]{(byte) 0xaa, (byte) 0x95, (byte) 0x00, (byte) 0x1a};

    /**
     * Command request to ask measurement setup
     */
    public static final byte[] RKT_MSG_GET_MEASUREMENT_SETUP = new byte[]{(byte) 0xaa, (byte) 0x96, (byte) 0x00, (byte) 0x1a};

    /**
     * Command request to Write TAG
     */
    public static final byte[] RKT_MSG_GEN2_WRITE_TAG_EPC = new byte[]{(byte) 0xaa, (byte) 0x60, (byte) 0x00, (byte) 0x1d};

    /**
     * Command request to Kill TAG
     */
    public static final byte[] RKT_MSG_GEN2_KILL_TAG = new byte[]{(byte) 0xaa, (byte) 0x80, (byte) 0x00, (byte) 0x25};

    /**
     * Command request to lock tag
     */
    public static final byte[] RKT_MSG_GEN2_LOCK_TAG = new byte[]{(byte) 0xaa, (byte) 0x70, (byte) 0x00, (byte) 0x19};

    /**
     * Command request to read tag
     */
    public static final byte[] RKT_MSG_GEN2_READ_TAG = new byte[]{(byte) 0xaa, (byte) 0x72, (byte) 0x00, (byte) 0x17};

    /**
     * Command request to write tag
     */
    public static final byte[] RKT_MSG_GEN2_WRITE_TAG = new byte[]{(byte) 0xaa, (byte) 0x73, (byte) 0x00, (byte) 0x1c};

    /**
     * Command request to read a sensor value
     */
    public static final byte[] RKT_MSG_GEN2_SENSOR_VALUE = new byte[]{(byte) 0xaa, (byte) 0x97, (byte) 0x00, (byte) 0x1b};

    /**
     * Command request to end a log
     */
    public static final byte[] RKT_MSG_GEN2_END_LOG = new byte[]{(byte) 0xaa, (byte) 0x98, (byte) 0x00, (byte) 0x1a};

    /**
     * Command request to initialize IDS
     */
    public static final byte[] RKT_MSG_GEN2_IDS_INITIALIZE = new byte[]{(byte) 0xaa, (byte) 0x99, (byte) 0x00, (byte) 0x21};

    /**
     * Command request to set IDS calibration data
     */
    public static final byte[] RKT_MSG_GEN2_IDS_SET_CALIBRATION_DATA = new byte[]{(byte) 0xaa, (byte) 0x9A, (byte) 0x00, (byte) 0x32};

    /**
     * Command request to set IDS log limit
     */
    public static final byte[] RKT_MSG_GEN2_IDS_SET_LOG_LIMIT = new byte[]{(byte) 0xaa, (byte) 0x9b, (byte) 0x00, (byte) 0x22};

    /**
     * Command request to set IDS log mode
     */
    public static final byte[] RKT_MSG_GEN2_IDS_SET_LOG_MODE = new byte[]{(byte) 0xaa, (byte) 0x9c, (byte) 0x00, (byte) 0x22};

    /**
     * Command request to set IDS password
     */
    public static final byte[] RKT_MSG_GEN2_IDS_SET_PASSWORD = new byte[]{(byte) 0xaa, (byte) 0x9d, (byte) 0x00, (byte) 0x1f};

    /**
     * Command request to set IDS shelf life
     */
    public static final byte[] RKT_MSG_GEN2_IDS_SET_SHELF_LIFE = new byte[]{(byte) 0xaa, (byte) 0x9e, (byte) 0x00, (byte) 0x2d};

    /**
     * Command request to set IDS SFE parameters
     */
    public static final byte[] RKT_MSG_GEN2_IDS_SET_SFE_PARAMETERS = new byte[]{(byte) 0xaa, (byte) 0x9f, (byte) 0x00, (byte) 0x24};

    /**
     * Command request to start a log
     */
    public static final byte[] RKT_MSG_GEN2_IDS_SET_START_LOG = new byte[]{(byte) 0xaa, (byte) 0xa0, (byte) 0x00, (byte) 0x1a};

    /**
     * Command request to set mode
     */
    public static final byte[] RKT_MSG_SLAVE_MODE = new byte[]{(byte) 0xaa, (byte) 0x2d, (byte) 0x0, (byte) 0x1};

    /**
     * Command request to set mode
     */
    public static final byte[] RKT_MSG_INVENTORY_MODE = new byte[]{(byte) 0xaa, (byte) 0x50, (byte) 0x0, (byte) 0x1};

    /**
     * Command request to get battery level
     */
    public static final byte[] RKT_MSG_GET_BATTERY_LEVEL_2C = new byte[]{(byte) 0xaa, (byte) 0x2c, (byte) 0x0, (byte) 0x0};

    /**
     * Command request to get bluetooth name
     */
    public static final byte[] RKT_MSG_GET_BLUETOOTH_NAME_2B = new byte[]{(byte) 0xaa, (byte) 0x2b, (byte) 0x0, (byte) 0x0};

    /**
     * Command request to set bluetooth name
     */
    public static final byte[] RKT_MSG_SET_BLUETOOTH_NAME_2A = new byte[]{(byte) 0xaa, (byte) 0x2a};

    /**
     * Command request to look for a tag
     */
    public static final byte[] RKT_MSG_START_TO_SEARCH_ONE_RFID_TAG = new byte[]{(byte) 0xaa, (byte) 0x4c, (byte) 0x0, (byte) 0xc};

    /**
     * Command request to look for a tag
     */
    public static final byte[] RKT_MSG_START_TO_SEARCH_DATA_INSIDE_RFID_TAG = new byte[]{(byte) 0xaa, (byte) 0x4d, (byte) 0x0, (byte) 0x18};

    /**
     * Command request to start barcode scanning process
     */
    public static final byte[] RKT_MSG_START_BARCODE = new byte[]{(byte) 0xaa, (byte) 0x6a, (byte) 0, (byte) 0x0};

    /**
     * Command request to start barcode scanning process
     */
    public static final byte[] RKT_MSG_START_SERVERAL_BARCODE = new byte[]{(byte) 0xaa, (byte) 0x6b, (byte) 0, (byte) 0x0};

    /**
     * Command request to start gen2 IDS scanning process
     */
    public static final byte[] RKT_MSG_START_GEN2_IDS = new byte[]{(byte) 0xaa, (byte) 0xa1, (byte) 0, (byte) 0x0};

    /**
     * Command request to stop gen2 IDS scanning process
     */
    public static final byte[] RKT_MSG_STOP_GEN2_IDS = new byte[]{(byte) 0xaa, (byte) 0xa2, (byte) 0, (byte) 0x0};

    /**
     * Command request to stop barcode scanning process
     */
    public static final byte[] RKT_MSG_BARCODE_STOP = new byte[]{(byte) 0xaa, (byte) 0x6d, (byte) 0, (byte) 0x0};

    /**
     * Command request to set Bluetooth mode
     */
    public static final byte[] RKT_MSG_SET_BLUETOOTH_MODE = new byte[]{(byte) 0xaa, (byte) 0x6e, (byte) 0, (byte) 0x1};

    /**
     * Command request to get Bluetooth mode
     */
    public static final byte[] RKT_MSG_GET_BLUETOOTH_MODE = new byte[]{(byte) 0xaa, (byte) 0x64, (byte) 0, (byte) 0x0};

    /**
     * Command request to set sound mode
     */
    public static final byte[] RKT_MSG_SET_SOUND_MODE = new byte[]{(byte) 0xaa, (byte) 0x63, (byte) 0, (byte) 0x1};

    /**
     * Command request to get sound mode
     */
    public static final byte[] RKT_MSG_GET_SOUND_MODE = new byte[]{(byte) 0xaa, (byte) 0x66, (byte) 0, (byte) 0x0};

    /**
     * Command request to set button mode
     */
    public static final byte[] RKT_MSG_SET_BUTTON_MODE = new byte[]{(byte) 0xaa, (byte) 0x6f, (byte) 0, (byte) 0x1};

    /**
     * Command request to get button mode
     */
    public static final byte[] RKT_MSG_GET_BUTTON_MODE = new byte[]{(byte) 0xaa, (byte) 0x65, (byte) 0, (byte) 0x1};

    /**
     * Command request to set serial number
     */
    public static final byte[] RKT_MSG_SET_SERIAL_NUMBER = new byte[]{(byte) 0xaa, (byte) 0x3a};

    /**
     * Command request to get serial number
     */
    public static final byte[] RKT_MSG_GET_SERIAL_NUMBER = new byte[]{(byte) 0xaa, (byte) 0x3b, (byte) 0x0, (byte) 0x0};

    /**
     * Command request to start several search
     */
    public static final byte[] RKT_MSG_START_SEVERAL_SEARCH = new byte[]{(byte) 0xaa, (byte) 0x4b};

    /**
     * Command request to stop inventory
     */
    public static final byte[] RKT_MSG_STOP = new byte[]{(byte) 0xaa, (byte) 0x42, (byte) 0x0, (byte) 0x0, (byte) 0xa4, (byte) 0x1a};

    /**
     * All members are static, so the class is never instantiated.
     */
    private ElvavikConstants() {}
}
