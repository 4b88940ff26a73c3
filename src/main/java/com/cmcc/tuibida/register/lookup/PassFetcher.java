/*
 * Fetches a password from a server over TLS and reports it through a callback. fetchPassword runs
 * on the caller's thread: it builds an SSLContext from two BKS keystores in the app assets, one
 * holding client key material and one the trusted certificates. It opens an SSLSocket, sends a
 * PASS message carrying the local id and a sequence number, reads one reply and passes any RSP to
 * parsePassword. parsePassword stores the password and sets resolved. After cleanup, fetchPassword
 * calls onSucceeded with it, or onFailed when none was found or any step threw.
 */
package com.cmcc.tuibida.register.lookup;

import android.content.Context;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.log.JLog;
import com.cmcc.tuibida.register.IReg;
import com.synolor.gegw.aoi.parser.ByteBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.PASS;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.factory.BaseFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class PassFetcher {
	
	private String host;
	private int serverPort;

	private String password;
	private boolean resolved=false;
	private Context context;
	private IReg.GetPassCallback callback;
	
	public PassFetcher(Context context, String host, int serverPort, IReg.GetPassCallback callback){
		this.context = context;
		this.callback = callback;
		this.host = host;
		this.serverPort = serverPort;
	}
	
	public void fetchPassword(){
		ByteBufferedMessageParser parser=new ByteBufferedMessageParser();
		SSLSocket socket = null;
		OutputStream os=null;
		InputStream is = null;
		
		try{
		
			SSLContext sc = SSLContext.getInstance("TLS");
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			
			KeyStore ks = KeyStore.getInstance("BKS");
			KeyStore trust= KeyStore.getInstance("BKS");
			// Each asset stream is closed in a finally block even if load throws; the exception
			// then reaches the outer catch and the call ends in onFailed.
			InputStream ksIn = context.getResources().getAssets().open("users_key");
			try{
				ks.load(ksIn, "KEYSTORE_PASSWORD".toCharArray());
			}finally{
				ksIn.close();
			}
			InputStream trustIn = context.getResources().getAssets().open("users_trust");
			try{
				trust.load(trustIn, "KEYSTORE_PASSWORD".toCharArray());
			}finally{
				trustIn.close();
			}
			// The key manager needs the password again to unlock the private key entries, not just
			// to open the store.
			kmf.init(ks, "KEYSTORE_PASSWORD".toCharArray());
			tmf.init(trust);
			sc.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			// createSocket connects immediately, with no connect or read timeout set; the TLS
			// handshake happens on the first write.
			socket = (SSLSocket) sc.getSocketFactory().createSocket(host, serverPort);
			
			PASS pass = new PASS();
			// The id is sent as "LID=" followed by the local id.
			pass.setID("LID="+CommonUtils2.getLocalId(context));
			pass.setMSEQ(BaseFactory.getM_SEQ());
			
			os = socket.getOutputStream();
			os.write(pass.toBytes());
			
	        is = socket.getInputStream();
	        
	        byte[] buffer=new byte[1024];
	        int len=0;
	        
        	// Only one read is made, so the parser sees at most the first 1024 bytes that arrive.
        	len=is.read(buffer);
        	
        	if(len>0)
	        {
	        	byte[] newbytes=new byte[len];
	    		System.arraycopy(buffer, 0, newbytes, 0, len);
	    		try{
		        	parser.appendBytes(newbytes);
		        	IAoiMessage msg=parser.getMessage();
		        	if(msg!=null)
		        	{
		        		// message type 10 is an RSP
		        		if(msg.getType().getI()==10){
		        			
		        			RSP rsp=(RSP)msg;
		        			parsePassword(rsp, context);
		        		}
		        	}
	        	}catch(Exception e){
	        		e.printStackTrace();
	        		JLog.file("mlog", "PASS exception " + e);
	        	}
	       }
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(is!=null || os !=null){
					try{
						if(is != null){
							is.close();
						}
						if(os != null){
							os.close();
						}
					}catch(IOException e){
						e.printStackTrace();
					}finally{
						// socket is still null if setup failed before createSocket, hence the
						// checks.
						if(socket != null){
							socket.close();
						}
					}
				}else{
					if(socket != null){
						socket.close();
					}
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		// resolved is not reset, so a second call on the same instance can report an earlier
		// password.
		if(!resolved){
			callback.onFailed("pass error");
		}else{
			callback.onSucceeded(this.password);
		}
		
	}

	private void parsePassword(RSP rsp, Context context) {
		String pass=rsp.getPass();
		// Any non-null value, including an empty string, counts as success.
		if(pass!=null)
		{
			this.resolved=true;
			this.password=pass;
		}
	}
}
