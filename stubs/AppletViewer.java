// Stand-in for the browser's applet host: AppletViewer CLASS name=value...

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class AppletViewer {

    public static JApplet open(String[] args) throws Exception
	{
	    final HashMap parameters = new HashMap();
	    for (int i = 1; i < args.length; i++)
		parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
	    final URL codeBase = new File("").getAbsoluteFile().toURI().toURL();
	    JApplet applet = (JApplet) Class.forName(args[0]).newInstance();
	    applet.setStub(new AppletStub() {
		    public boolean isActive() { return true; }
		    // In this stub the document base is the working directory, where a browser gives the
		    // page's URL.
		    public URL getDocumentBase() { return codeBase; }
		    public URL getCodeBase() { return codeBase; }
		    public String getParameter(String name) { return (String) parameters.get(name); }
		    // Null here, where a browser supplies a real AppletContext.
		    public AppletContext getAppletContext() { return null; }
		    public void appletResize(int width, int height) { }
		});
	    JFrame frame = new JFrame(args[0]);
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    frame.getContentPane().add(applet);
	    frame.setSize(800, 450);
	    frame.setVisible(true);
	    applet.init();
	    applet.start();
	    return applet;
	}

    public static void main(String[] args) throws Exception
	{
	    open(args);
	}
}
