package ats.com.pudgane.manish;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	 
	/**
	 * Copies until read returns -1; neither stream is closed here, and any exception just ends the
	 * copy.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
              int count=is.read(bytes, 0, buffer_size);
              if(count==-1)
                  break;
              os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }
}
