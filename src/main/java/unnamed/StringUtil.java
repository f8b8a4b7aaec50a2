/*
 * Null-tolerant string checks: a loose email-shape test, domain suffix matching, blankness and
 * trimmed length range.
 */
package unnamed;

public class StringUtil {
	
	public static boolean isValidEmail(String email) {
		if (email == null) {
			return false;
		}
		
		email = email.trim();
		int length = email.length();
		if (length < 6) {
			return false;
		}

		int atIndex = email.indexOf('@');
		if (atIndex < 1) {
			return false;
		}

		if (atIndex == length - 1) {
			return false;
		}

		if (email.indexOf('@',
				atIndex + 1) != -1) {
			return false;
		}

		int dotIndex = email.indexOf('.', atIndex + 2);
		if (dotIndex == -1) {
			return false;
		}

		return dotIndex < length - 2;
	}

	public static boolean isEmailOfDomain(String email, String domain) {
		if (isValidEmail(email)) {
			if (isBlank(domain)) {
				return true;
			} else {
				domain = domain.trim().toLowerCase();
				if (!domain.startsWith("@")) {
					domain = "@" + domain;
				}
				
				return email.trim().toLowerCase().endsWith(domain);
			}
		}

		return false;
	}

	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static boolean isBlank(String str) {
		return !isNotBlank(str);
	}

	public static boolean isLengthInRange(String str, int min, int max) {
		if (str != null) {
			str = str.trim();
			return str.length() >= min && str.length() <= max;
		} else {
			return false;
		}
	}
	
}
