package applications.lib;

/** Tells whether the running Java can run the applets. */
public class VMCheck {

    public static boolean isJava2Enabled()
	{
	    String version = System.getProperty("java.specification.version");
	    return !version.startsWith("1.") || version.compareTo("1.2") >= 0;
	}
}
