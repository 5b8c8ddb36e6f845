package paid.surveys.money;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static checks on user input. The Activity argument is not read by any method here.
 */
public class Validator {

	/**
	 * Checks if the given string is a valid email address for the purposes of 
	 * strong confidence. This regex doesn't follow the email standard exactly.
	 * However it does work best for this app.
	 * @param a
	 * 		The app.
	 * @param str
	 * 		The string to enforce strong confidence for.
	 * @return
	 * 		True if the given string is an email.
	 */
	public static boolean isValidEmail(Activity a, String str) {
		if(str == null) {
			return false;
		}

		if(str.length() == 0) {
			return false;
		}

		//A regular expression for validating emails strongly.
		Pattern p = Pattern.compile(".+@.+\\.[a-zA-Z]+");
		Matcher m = p.matcher(str.trim());

		boolean b = m.matches();

		return b && containsNoSQL(str);
	}

	/**
	 * Does the same thing as isValidEmail only the pattern requires 
	 * for a name to have only letters and spaces in it.
	 * @param a
	 * 		The app.
	 * @param str
	 * 		The string to enforce strong confidence for.
	 * @return
	 * 		True if the given string is a name.
	 */
	public static boolean isValidName(Activity a, String str) {
		if(str == null) {
			return false;
		}

		if(str.length() == 0) {
			return false;
		}

		//A regular expression for validating names strongly.
		Pattern p = Pattern.compile("[a-zA-Z ]+");
		Matcher m = p.matcher(str);

		boolean b = m.matches();

		return b && containsNoSQL(str);
	}

	public static boolean containsNoSQL(String userInput) {
		// Keywords match only with a trailing space, so "select" at the very end or followed by a
		// newline passes.
		String test = userInput.toUpperCase();
		
		if(test.contains("SELECT ") || test.contains("UPDATE ") || test.contains("INSERT ") || test.contains("DELETE ") || test.contains("WHERE ") || test.contains("FROM ")) {
			return false;
		} else {
			return true;
		}
	}

}
