/*
 * Holds a static codebase URL and lazily creates one shared instance on the first getInstance
 * call.
 */
package matrix.util.configuration;

/** Settings of the framework. */
public class MatrixConfiguration {

    private static MatrixConfiguration instance;
    private static String codebaseURL;

    public static void setCodebaseURL(String url)
	{
	    codebaseURL = url;
	}

    public static MatrixConfiguration getInstance()
	{
	    if (instance == null)
		instance = new MatrixConfiguration();
	    return instance;
	}
}
