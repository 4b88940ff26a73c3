/*
 * Loads the key-value pairs of the build.prop file under the system root directory into a
 * Properties table, then answers lookups from that table. The file is read once per instance, in
 * the constructor. When the file is missing or unreadable, the table stays empty and every lookup
 * returns the caller's default.
 */
package org.velreren.android.corejar.deliver.miui;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.basecore.utils.ExceptionUtils;

public class BuildProperties
{

	private final Properties properties;

	private BuildProperties()
	{
		properties = new Properties();
		FileInputStream stream = null;
		try{
		
			File file = new File(Environment.getRootDirectory(), "build.prop");
			if (file.exists() && file.canRead())
			{
				stream = new FileInputStream(file);
				properties.load(stream);
			}
		} catch (IOException e) {
			ExceptionUtils.logException(e);
		}finally{
			// The stream is opened only when the file exists and can be read, so it may still be
			// null here.
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					ExceptionUtils.logException(e);
				}
			}
		}
	}

	public String getProperty(String name, String defaultValue)
	{
		return properties.getProperty(name, defaultValue);
	}

	public static BuildProperties create() throws IOException
	{
		return new BuildProperties();
	}
}
