/*
 * Holds the user's account and device profile. get builds an instance by reading stored strings
 * from Cache under fixed keys, and fills in device facts from Build, the package manager and
 * display metrics. save writes back only the id, name, email and balance keys. The balance is kept
 * as a string, and the credit and dollar getters parse it on each call. The public constructor
 * instead sets in-memory defaults, including a "-1" customer id and a "0" balance, for callers
 * that do not load from storage.
 */
package paid.surveys.money;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class Account {
    String domain;
    String username;
    String password;
    String audioCodecs;
    boolean autoRegister;
    boolean aec;
    boolean ans;
    boolean vad;
    boolean cng;
    boolean agc;

    String brand;
    String model;
    String manufacturer;
    String osVersion;
    int screenHeight;
    int screenWidth;
    String appVersion;
    String type;
    String customerid;
    String name;
    String email;
    String uscBalance;
    String uscRechargeAmount;
    boolean isFirstVisit;
    boolean autoRecharge;
    String pushId;
    String carrier;
    String countrycode;
    String currency;
    String deviceLanguage;
    String advertisingid;
    String uniqueId;
    String autoName;
    String autoEmail;
    String firebaseToken;

    private Account()
    {

    }
    /**
     * Reads every stored field fresh from Cache. Domain, username, password, the codecs and the
     * audio flags are not loaded here, so on an instance from get they keep Java defaults of null
     * and false.
     */
    public static Account get(Context context)
    {
        Account account=new Account();
        account.customerid=Cache.getStoredString(context,"CUSTOMER_ID");
        account.name=Cache.getStoredString(context,"NAME");
        account.email=Cache.getStoredString(context,"EMAIL_ADDRESS");
        account.uscBalance=Cache.getStoredString(context,"USC_BALANCE");
        account.type=Cache.getStoredString(context,"DEPLOYMENT_TYPE");



        account.brand = android.os.Build.BRAND;
        account.manufacturer=android.os.Build.MANUFACTURER;
        account.model=android.os.Build.MODEL;
        account.osVersion=android.os.Build.VERSION.RELEASE;
        // If the package cannot be found, the version falls back to "0" instead of failing the
        // whole load.
        try {
            account.appVersion=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            account.appVersion="0";
        }
        account.screenHeight= context.getResources().getDisplayMetrics().heightPixels;
        account.screenWidth= context.getResources().getDisplayMetrics().widthPixels;
        account.pushId=Cache.getStoredString(context,"PUSH_ID");
        account.firebaseToken=Cache.getStoredString(context,"FIREBASETOKEN");
        account.uniqueId=Cache.getStoredString(context,"UNIQUE_ID");
        account.autoEmail=Cache.getStoredString(context,"AUTO_EMAIL");
        account.autoName=Cache.getStoredString(context,"AUTO_NAME");
        account.carrier=Cache.getStoredString(context,"CARRIER");
        account.countrycode=Cache.getStoredString(context,"COUNTRY");
        account.deviceLanguage=Cache.getStoredString(context,"DEVICELANGUAGE");
        account.currency=Cache.getStoredString(context,"CURRENCY");
        account.advertisingid=Cache.getStoredString(context,"ADVERTISINGID");
        return account;
    }

    /**
     * Persists only four fields. Changes to any other field, such as the first-visit flag, are not
     * carried into a later instance built with get.
     */
    public void save(Context context)
    {
        Cache.storeString(context,"CUSTOMER_ID",customerid);
        Cache.storeString(context,"NAME",name);
        Cache.storeString(context,"EMAIL_ADDRESS",email);
        Cache.storeString(context,"USC_BALANCE",uscBalance);
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo yields null
     * then. Otherwise it reports whether that network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Joins username and domain, so "user" and "host" give "user@host".
     */
    public String
    toDisplayableString() {
        return username + "@" + domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }

    public String getAudioCodecs() {
        return audioCodecs;
    }

    public String getCustomerId()
    {
        return customerid;
    }
    public String getAdvertisingId()
    {
        return advertisingid;
    }
    public String getName()
    {
        return name;
    }

    public String getCountryCode() { return countrycode;}
    public String getCurrency() { return currency;}
    public String getEmail()
    {
        return email;
    }

    public String getUniqueId() { return uniqueId;}

    /**
     * Tests for a substring of the codec string, so with the constructor default "g729" a query
     * for "g729" or "729" is true.
     */
    public boolean isActiveCodec(String codec) {
        return audioCodecs.contains(codec);
    }

    public boolean isAutoRegister() {
        return autoRegister;
    }

    /**
     * Truncates the stored balance toward zero, so "1234.9" gives 1234. An empty or non-numeric
     * balance gives 0.
     */
    public int getCredits()
    {
        if(!uscBalance.equalsIgnoreCase(""))
        {
            double d;
            try {
                d = Double.parseDouble(uscBalance);
            } catch (NumberFormatException nfe) {
                return 0;
            }
            int balance=(int) d;
            return  balance;
        }
        else
            return 0;
    }

    public double getUscBalance() {
        return Double.valueOf(uscBalance);
    }
    /**
     * Divides the balance by 100 to get dollars, so "250" gives "2.5". An empty balance gives "0".
     */
    public String getUsdBalance()
    {
        if("".equals(uscBalance))
            return "0";
        return "" + (Double.parseDouble(uscBalance)/100);
    }
    /**
     * Uses the same conversion with a dollar sign, so "250" gives "$2.5" and an empty balance
     * gives "$0".
     */
    public String getDisplayableUsdBalance()
    {
        if("".equals(uscBalance))
            return "$0";
        return "$" + (Double.parseDouble(uscBalance)/100);
    }
    public double getUscRechargeAmount() {
        return Double.valueOf(uscRechargeAmount);
    }

  //-----------------Setters--------------------------
    public void setAutoRegister(boolean autoRegister) {
        this.autoRegister = autoRegister;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAudioCodecs(String audioCodecs) {
        this.audioCodecs = audioCodecs;
    }

    public void setName(String n) { this.name=n; }

    public void setEmail(String e) { this.email=e;}


    public boolean isFirstVisit() {return isFirstVisit;}

    /**
     * Returns this so the call can be chained, for example after get.
     */
    public Account setFirstVisit(boolean b)
    {
        isFirstVisit=b;
        return this;
    }

    public boolean isAutoRecharge() {return autoRecharge;}
    /**
     * Only an empty customer id reads as unregistered, and any other value counts as registered.
     */
    public boolean isRegistered() { return ("".equals(customerid)) ? false:true;}

    //-----------------Constructor---------------------
    public Account(String domain, String username, String password) {
        // These defaults differ from what get loads: the id is "-1" and the balance is "0", so
        // getCredits on a fresh instance returns 0.
        this.domain = domain;
        this.username = username;
        this.password = password;
        audioCodecs = "g729";
        autoRegister = false;
        aec = false;
        ans = false;
        vad = false;
        cng = false;
        agc = false;
        customerid="-1";
        name="";
        email="";
        uscBalance="0";
        isFirstVisit=true;
    }

    /**
     * Compares the parsed balance with 25, so "25" passes and "24.5" does not.
     */
    public boolean hasEnoughCallCredit(){
        if(Double.valueOf(uscBalance ) >= 25)
            return  true;
        else return false;
    }
}
