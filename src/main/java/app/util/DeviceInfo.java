/*
 * Derives a per-device identifier from the hardware address of the first non-loopback IPv4
 * interface plus an MD5 of ANDROID_ID and Build.SERIAL. getUuid first reads a cached JSON value
 * while holding the StorageManager.INSTANCE lock and decodes it with StringCodec. Only when that
 * yields no non-empty uuid does it compute one through getMacAddress and store it back, so later
 * calls reuse the saved value.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

import storage.StorageManager;
import storage.StringCodec;

public class DeviceInfo {

	/**
	 * Returns the MAC as colon-separated uppercase hex pairs, or null when no suitable interface
	 * is found or any step throws, since every exception ends in the outer catch.
	 */
	public static String getMacAddress(){
		String macSerial = null;
		InetAddress inetAddress = null;
		try {
			try {

			    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
			        NetworkInterface intf = en.nextElement();  
			        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
			        	inetAddress = enumIpAddr.nextElement();
			            if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":")==-1) {
			                break;
			            }else{
			            	// Clearing here means an interface whose addresses all fail the test
			            	// leaves inetAddress null, so the outer loop keeps searching.
			            	inetAddress=null;
			            }
			        }  
			        if (inetAddress != null) {  
			            break;  
			        }  
			    }  
			} catch (SocketException e) {  
			    e.printStackTrace();  
			}  

			NetworkInterface networkInterface;  

			networkInterface = NetworkInterface.getByInetAddress(inetAddress);
			byte[] mac = networkInterface.getHardwareAddress();  


			StringBuffer sb = new StringBuffer();  

			for (int i = 0; i < mac.length; i++) {  
			    if (i != 0) {  
			        sb.append(':');  
			    }  

			    String s = Integer.toHexString(mac[i] & 0xFF);  
			    // Adding int 0 to a String concatenates, which pads a single digit: byte 0x0A
			    // gives "a", then "0a", and is uppercased to "0A".
			    sb.append(s.length() == 1 ? 0 + s : s);  
			}  

			return sb.toString().toUpperCase();  

		} catch (Exception e1) {  
		}
		return macSerial;
	}
	
	public static String getUuid(Context context){
		String uuid=null;
		synchronized (StorageManager.INSTANCE) {
			String mac_uuid=StorageManager.INSTANCE.store().getString("ralbetec_uuid", null);
			mac_uuid = StringCodec.decode(mac_uuid);
	        try {
				JSONObject mac_json=new JSONObject(mac_uuid);
				mac_uuid=mac_json.getString("uuid");
				uuid=mac_uuid;
			} catch (Exception e) {
			}
		}
		// A missing key, a decoded value that is not JSON, or JSON without "uuid" leaves uuid null
		// and falls through to regeneration.
		if(uuid!=null&&!uuid.isEmpty()){
			return uuid;
		}
			
		
		
		String macSerial=null;
		try {
			macSerial = DeviceInfo.getMacAddress();
		} catch (Exception e1) {
			e1.printStackTrace();
			macSerial = "null";
		}
		String localUuid=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)+ Build.SERIAL;
		// Falls back to the unhashed id when MD5 is unavailable
		String md5=localUuid;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest=md.digest(localUuid.getBytes());
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i<digest.length; i++){
	                String eb = Integer.toHexString(digest[i]&0xFF) ;
	                if(eb.length()<2){
	                    sb.append(0);
	                }
	                sb.append(eb);
	        }
			md5=sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		JSONObject o=new JSONObject();
		// A null MAC is concatenated as the text "null". The MAC string is followed by 32
		// lowercase hex digits, or by the raw id when MD5 was unavailable.
		uuid=macSerial+md5;
		try {
			o.put("uuid", uuid);
			StorageManager.INSTANCE.put("ralbetec_uuid", o.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uuid;
		
	}
	

}
