/*
 * Builds the app's HTTP requests to one remote host and routes the replies back to callers. Each
 * public request method fills a RequestParams with Account fields under fixed upper-case keys,
 * joins an endpoint path onto the base URL, and passes both to send. send posts only when
 * Account.isNetworkAvailable reports a connection. Replies go through a per-call adapter that
 * turns the raw body into a UTF-8 string for the caller's ServerResponseHandler. One static
 * AsyncHttpClient is shared by every instance, while the Context given to the constructor serves
 * the network check and the offline toast.
 */
package paid.surveys.money;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class Server {

	/**
	 * Paths are appended with no separator, so each relative path must begin with a slash.
	 */
	private static final String BASE_URL = "https://api.example:60001/HAPPY_CONTROL";
	
	/**
	 * Static, so every Server instance sends through this same client object.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Used only by send, for the connectivity check and the toast.
	 */
	Context context;
	
	public Server(Context context) {
		this.context = context;
	}

	/**
	 * Plain concatenation: "/SC_Balance" yields the base string followed directly by
	 * "/SC_Balance".
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}
	
	/**
	 * Unlike the other requests, this is a GET with no parameters and bypasses send, so it goes
	 * out without the network check and never shows the offline toast.
	 */
	public void ping(ServerResponseHandler responseHandler){
		client.get(getAbsoluteUrl("/SC_Device"), generateAsyncHttpResponseHandler(responseHandler));
	}
	/**
	 * Registers the device: the referral code comes from the caller and the rest from the Account.
	 * Numeric fields become strings through + "", so a screen width of 1080 is sent as "1080".
	 */
	public void newDevice(Account a, String referee, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("PUSH_ID", a.pushId);
		rp.put("MODEL", a.model);
		rp.put("MANUFACTURER", a.manufacturer);
		rp.put("BRAND", a.brand);
		rp.put("OS_VERSION", a.osVersion);
		rp.put("APP_VERSION", a.appVersion);
		rp.put("SCREEN_WIDTH", a.screenWidth + "");
		rp.put("SCREEN_HEIGHT", a.screenHeight  + "");
		rp.put("UNIQUE_ID", a.uniqueId  + "");
		rp.put("REFERAL_CODE", referee);
		rp.put("DEPLOYMENT_TYPE", a.type);
		rp.put("AUTO_EMAIL", a.autoEmail);
		rp.put("AUTO_NAME", a.autoName);
		rp.put("APPNAME", "HappySurveys");
		rp.put("CARRIER", a.carrier);
		rp.put("COUNTRY", a.countrycode);
		rp.put("DEVICELANGUAGE", a.deviceLanguage);
		rp.put("FIREBASETOKEN", a.firebaseToken);
		send(getAbsoluteUrl("/SC_Device"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	/**
	 * The balance, check-in, payouts, missing credits, balance history, referral and review
	 * requests all post the same two fields and differ only in path. VERSION carries the account's
	 * uniqueId, not an app version string.
	 */
	public void getBalance(Account a, ServerResponseHandler responseHandler){

		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_Balance"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}

	public void makeCheckIn(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_Daily"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	
	public void getPayouts(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_PaymentsHistory"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	public void getMissingCredits(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_MissingStatusAndroid"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	/**
	 * The tasks and premium surveys requests send the same five fields. OS is the release string
	 * from getAndroidVersion.
	 */
	public void getNews(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("OS", getAndroidVersion());
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("ADVERTISINGID", a.getAdvertisingId());
		rp.put("COUNTRY", a.countrycode);
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_AndroidTasks"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	public void getPremiumSurveys(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("OS", getAndroidVersion());
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("ADVERTISINGID", a.getAdvertisingId());
		rp.put("COUNTRY", a.countrycode);
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_AndroidPremiumSurveys"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	/**
	 * The caller's surveyname argument is sent under ADNETWORK, and offerName under APPNAME.
	 */
	public void sendClick(Account a, String offerId, String offerName, String surveyname, String payout, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("OFFERID", offerId);
		rp.put("APPNAME", offerName);
		rp.put("ADNETWORK", surveyname);
		rp.put("PAYOUT", payout);
		send(getAbsoluteUrl("/SC_Clicked"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	/**
	 * Amount and balance are passed through as the caller's strings. The two int counters are
	 * converted with + "".
	 */
	public void paypalReq(Account a, String balance, String payout, String email, int vpn, int novpn, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("CURRENCY", a.getCurrency());
		rp.put("AMOUNT", payout);
		rp.put("USC_BALANCE", balance);
		rp.put("EMAIL_ADDRESS", email);
		rp.put("COUNTERVPN", vpn+"");
		rp.put("COUNTERNOVPN", novpn+"");
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_PaymentReq"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	public void getBalanceHistory(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId  + "");
		send(getAbsoluteUrl("/SC_BalanceHistory"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	public void checkReferral(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_CheckRefCompleted"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	public void makeReview(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId  + "");
		send(getAbsoluteUrl("/SC_Review"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	public void getCurrency(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		// Integer division truncates milliseconds to whole seconds, so 12,345,678 ms becomes
		// 12345.
		long unixTime = System.currentTimeMillis() / 1000L;
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("CURRENCY", a.getCurrency());
		rp.put("TIMESTAMP", String.valueOf(unixTime));
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_Currency"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	
	
	public void getMetrics(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("CURRENCY", a.getCurrency());
		rp.put("VERSION", a.uniqueId + "");
		send(getAbsoluteUrl("/SC_Resume"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	
	public void sendFirebaseToken(Account a, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId + "");
		rp.put("FIREBASETOKEN", a.firebaseToken);
		send(getAbsoluteUrl("/SC_SaveFirebaseToken"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	public void profiled(Account a, String age, String gender, String occu,String name, ServerResponseHandler responseHandler){
		RequestParams rp = new RequestParams();
		rp.put("CUSTOMER_ID", a.getCustomerId());
		rp.put("VERSION", a.uniqueId + "");
		rp.put("AGE", age);
		rp.put("GENDER", gender);
		rp.put("OCCUPATION", occu);
		rp.put("NAME", name);
		send(getAbsoluteUrl("/SC_ProfileSurvey"), rp, generateAsyncHttpResponseHandler(responseHandler));
	}
	
	
	/**
	 * With null params or no network, the request is dropped and the handler gets neither
	 * onSuccess nor onFail. When offline, a long toast is the only sign to the user.
	 */
	private void send(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

		if(params != null){
			if(Account.isNetworkAvailable(context))
				client.post(url, params, responseHandler);
			else{
				Toast.makeText(context,"No internet connection!", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	/**
	 * A fresh adapter is made for each request and captures that caller's handler, so each reply
	 * reaches the callback that asked for it.
	 */
	private AsyncHttpResponseHandler generateAsyncHttpResponseHandler(ServerResponseHandler responseHandler){
		
		AsyncHttpResponseHandler asrh = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responseString;
				try {
					// Decodes the whole body as UTF-8. The catch branch only logs, so in that case
					// the caller gets no callback at all.
					responseString = new String(responseBody, "UTF-8");
					responseHandler.onSuccess(responseString);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// This path handles non-2xx statuses and transport errors alike, and neither the
				// status code nor the body is passed on to the caller.
				error.printStackTrace();
				responseHandler.onFail();
			}

		};
		return asrh;
	}

	
	/**
	 * Returns the user-visible release string, such as "13", not the numeric API level.
	 */
	public String getAndroidVersion() {
        String versionRelease = Build.VERSION.RELEASE;
        return versionRelease;
	}
	
	/**
	 * Server itself invokes only onSuccess and onFail on implementations of this interface.
	 */
	public interface ServerResponseHandler{
		public void onSuccess(String response);

		public void onFail();
		
		public void onProgress(int percentage);
	}
}
