/*
 * Holds magnifier display settings as ints and reads or writes them as a fixed binary record: a
 * version int, then mode, flip, angle, contrast, sharpness and frame rate, in that order. load
 * must read in exactly the order that save writes.
 */
package app.magnifier.options;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DisplayOptions
{
	public int flip = 0;
	public int mode = 0;
	public int contrast = 0;
	public int sharpness = 0;
	/**
	 * The defaults are angle 90 and frame rate 24, and the constructor resets the same values.
	 */
	public int angle = 90;
	public int frameRate =24;

	public DisplayOptions()
	{
		mode = 0;
		flip = 0;
		angle = 90;
		contrast = 0;
		sharpness = 0;
		frameRate =24;
	}

	public void load( DataInputStream dis )
	{
		try
		{
			// The version is read and ignored, so every record is parsed with the same layout.
			dis.readInt();  // File Version

			// If the stream ends partway, the fields already read keep their new values and the
			// rest keep their old ones. The error is only logged.
			mode = dis.readInt();
			flip = dis.readInt();
			angle = dis.readInt();
			contrast = dis.readInt();
			sharpness = dis.readInt();
			frameRate = dis.readInt();
		} catch( IOException e ) {
			Log.d( "abcd", "GameOption load exception : " + e.getMessage() );
		}
	}
	public void save( DataOutputStream dos )
	{
		try
		{
			dos.writeInt( 1 );  // File Version
			dos.writeInt( mode );
			dos.writeInt( flip );
			dos.writeInt( angle );
			dos.writeInt( contrast );
			dos.writeInt( sharpness );
			dos.writeInt( frameRate );
		} catch( IOException e ) {
			Log.d( "abcd", "GameOption save exception : " + e.getMessage() );
		}
	}
}
