/*
 * Holds the string keys for values stored through Cache, grouped under headings for preferences,
 * device data and call records. Each constant's value equals its own name except CALL_STATUS,
 * whose value is "STATUS". The value, not the constant's name, is the text written to storage.
 */
package paid.surveys.money;

/**
 * Holds only constants and no state. Nothing here forces the values to be unique, so two constants
 * with the same text would read and write one shared stored entry.
 */
public class Dictionary {

    public static final String UNIQUE_ID = "UNIQUE_ID";



    public static final String NAME = "NAME";
    public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
    /**
     * The notification handler reads CUSTOMER_ID to tag its tracking link. Cache.isRegistered
     * checks for this key and for GENERATED_DEVICE_ID.
     */
    public static final String CUSTOMER_ID = "CUSTOMER_ID";
    public static final String FIREBASETOKEN = "FIREBASETOKEN";
    /**
     * Faq.sendEmail appends the value stored under REFERAL_CODE to every support email. The
     * spelling is part of the stored key, so correcting the value text would leave entries saved
     * under the old text unreachable.
     */
    public static final String REFERAL_CODE = "REFERAL_CODE";
    public static final String SERVER_PHONE_NUMBER = "SERVER_PHONE_NUMBER";





    public static final String REFERAL_CODE_OTHER = "REFERAL_CODE_OTHER";
    public static final String ADVERTISINGID = "ADVERTISINGID";
    public static final String DEVICE_DATA = "DEVICE_DATA";
    public static final String FACEID = "FACEID";
    public static final String FACENAME = "FACENAME";
    public static final String FACEEMAIL = "FACEEMAIL";



    // GENERAL SHARED PREFERENCE TITLES AND TAGS
    public static final String GENERATED_DEVICE_ID = "GENERATED_DEVICE_ID";
    /**
     * Changing any value here has the same effect as a rename: data already saved under the old
     * text is no longer found through the constant.
     */
    public static final String ALERT = "ALERT";
    public static final String AMOUNT = "AMOUNT";
    public static final String RATE = "RATE";
    public static final String CHANGE = "CHANGE";

    /**
     * Values kept under these balance and rate keys through Cache are stored as text. They read
     * back correctly only with the matching numeric getter, for example getStoredDouble for a
     * value written by storeDouble.
     */
    public static final String USD_BALANCE = "USD_BALANCE";
    public static final String USD_RATE = "USD_RATE";
    public static final String USC_BALANCE = "USC_BALANCE";
    public static final String USC_AMOUNT = "USC_AMOUNT";
    public static final String USC_RECHARGE_AMOUNT = "USC_RECHARGE_AMOUNT";
    public static final String USC_AMOUNT_CHARGE = "USC_AMOUNT_CHARGE";
    public static final String AUTO_RECHARGE = "AUTO_RECHARGE";
    public static final String AUTO_EMAIL = "AUTO_EMAIL";
    public static final String AUTO_NAME = "AUTO_NAME";






    // LOGGING AND ERROR REPORTING TAGS


    public static final String EXCEPTION = "EXCEPTION";


    // SYSTEM INFORMATION TAGS
    public static final String BRAND = "BRAND";
    public static final String MODEL = "MODEL";
    public static final String MANUFACTURER = "MANUFACTURER";
    public static final String COUNTRY = "COUNTRY";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String COUNTRY_ISO_CODE = "COUNTRY_ISO_CODE";
    public static final String CURRENCY = "CURRENCY";
    public static final String CURRENCY_ISO_CODE = "CURRENCY_ISO_CODE";
    public static final String DIAL_PREFIX = "DIAL_PREFIX";
    public static final String CARRIER = "CARRIER";
    public static final String DEVICELANGUAGE = "DEVICELANGUAGE";
    public static final String DEPLOYMENT_TYPE = "DEPLOYMENT_TYPE";
    public static final String SCREEN_HEIGHT = "SCREEN_HEIGHT";
    public static final String SCREEN_WIDTH = "SCREEN_WIDTH";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    public static final String OS_VERSION = "OS_VERSION";
    public static final String APPNAME = "APPNAME";
    public static final String TYPE = "TYPE";
    public static final String TEST = "TEST";
    public static final String PUSH_ID = "PUSH_ID";
    public static final String PUSH_CODE = "PUSH_CODE";
    public static final String TYPE_REG = "TYPE_REG";


    // NETWORK CALL INFORMATION TAGS
    public static final String SIP_ENGINE = "SIP_ENGINE";
    public static final String CONTACTS = "CONTACTS";
    public static final String CONTACT = "CONTACT";
    public static final String TRANSACTION_TOKEN = "TRANSACTION_TOKEN";
    public static final String TRANSACTION_ID = "TRANSACTION_ID";

    public static final String MIN_TIME = "MIN_TIME";
    public static final String SIM_ENABLED ="SIM_ENABLED";


    public static final String EMAILS = "EMAILS";
    public static final String REQ_STATUS = "REQ_STATUS";
    /**
     * The stored key is "STATUS", not "CALL_STATUS". Any lookup by literal text must use "STATUS",
     * or it must go through this constant.
     */
    public static final String CALL_STATUS = "STATUS";
    public static final String OUTGOING = "OUTGOING";
    public static final String DIAL_TIME = "DIAL_TIME";
    public static final String HAS_BEEN_ESTABLISHED = "HAS_BEEN_ESTABLISHED";
    public static final String ESTABLISHED_START_TIME = "ESTABLISHED_START_TIME";
    public static final String ESTABLISHED_END_TIME = "ESTABLISHED_END_TIME";
    public static final String LAST_STATUS_TIME = "LAST_STATUS_TIME";
    public static final String LAST_CHARGE_TIME = "LAST_CHARGE_TIME";
    public static final String LAST_RATE_UPDATE_TIME = "LAST_RATE_UPDATE_TIME";
    public static final String DESTINATION = "DESTINATION";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";

    public static final String IS_VERIFIED = "IS_VERIFIED";

    public static final String IS_FIRST_VISIT = "IS_FIRST_VISIT";


}
