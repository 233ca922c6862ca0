package net.elsanor.NoobProtector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * used for chacking when an update is available
 *
 */
public class isUpdateAvailable {
	public isUpdateAvailable(){}
	
	/**
	 * used for chacking when an update is available
	 * @return if its available
	 */
	public Boolean isUpdateAvail(){
		// The version of this build. An update is reported only when the remote value is strictly
		// greater.
		float version = 1.2F;
		float curVersion = this.getUpdateAvailability();
		return version < curVersion;
	}
	/**
	 * Gets the newest version from the remote version file
	 * @return Returns the newest version, or 1.0 if it could not be read
	 */
	public float getUpdateAvailability(){
	       try {
	            URL addr = new URL(System.getProperty("noobprotector.updateUrl", "https://updates.example/ATPG%20Version.txt"));
	           
	            try (BufferedReader in = new BufferedReader(new InputStreamReader(addr.openStream()))) {
	              return Float.parseFloat(in.readLine());
	            }
	        } catch (Exception e) {
	          // Any failure gives 1.0. This includes no connection, an empty file (readLine gives
	          // null) or text that is not a number. Because 1.0 is below 1.2, no update is
	          // reported.
	          return 1.0F; //return this if it fails
	        } 
	    }
}
