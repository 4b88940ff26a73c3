/*
 * Asks a server over a plain TCP socket for connection details and reports them through a
 * callback. queryDns runs on the caller's thread: it connects, sends one DNS-type REG request
 * built from the device's local and subscriber ids, reads one reply and passes any RSP to
 * parseResponse. parseResponse fills ip, port and sslPort and sets resolved. After the streams and
 * socket are closed, queryDns calls onSucceeded with those values if resolved is set, otherwise
 * onFailed.
 */
package com.cmcc.tuibida.register.lookup;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.log.JLog;
import com.cmcc.tuibida.register.IReg;
import com.synolor.gegw.aoi.parser.ByteBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.factory.RegFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

public class DnsLookup {
	
	private String host;
	private int serverPort;
	
	private String ip;
	private String port;
	private String sslPort;
	
	private boolean active=true;
	/**
	 * Set only by parseResponse and not reset by queryDns, so a second call on the same instance
	 * starts from the first call's result.
	 */
	private boolean resolved=false;
	private Context context;
	private IReg.GetDNSCallback callback;
	
	public DnsLookup(Context context, String host, int serverPort, IReg.GetDNSCallback callback){
		this.context = context;
		this.host = host;
		this.serverPort = serverPort;
		this.callback = callback;
	}
	
	public void queryDns(){
		ByteBufferedMessageParser parser=new ByteBufferedMessageParser();
		Socket socket = new Socket();
		OutputStream os=null;
		InputStream is = null;
		
		try{
		
			// The connect waits at most 8000 ms; no read timeout is set, so the read below can
			// block until the server replies or closes.
			socket.connect(new InetSocketAddress(host, serverPort), 8000);
			
			REG req=RegFactory.getClientToAoiDNS(CommonUtils2.getLocalId(context), CommonUtils2.getSubscriberId(context));
			req.setUserType(UserType.Mobile);
			
			os = socket.getOutputStream();
			os.write(req.toBytes());
			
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
		        			parseResponse(rsp, context);
		        		}
		        	}
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	       }
			
		}catch(Exception e){
			e.printStackTrace();
			JLog.file("mlog", "DNS exception " + e);
		}finally{
			try{
				// Streams are closed before the socket, and the inner finally still closes the
				// socket if closing a stream throws.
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
						socket.close();
					}
				}else{
					socket.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		// Decided only after cleanup, so the callback runs with the socket already closed, whether
		// the query failed or not.
		if(!resolved){
			callback.onFailed("dns error");
		}else{
			callback.onSucceeded(ip, port, sslPort);
		}
		
	}

	private void parseResponse(RSP rsp, Context context) {
		String aoi=rsp.getAoi();
		if(aoi!=null)
		{
			// The payload uses ';' between entries, so "IP=x;PORT=y;SSLPORT=z" becomes three lines
			// that Properties.load reads as three keys.
			aoi=aoi.replace(";", "\r\n");
			Properties p = new Properties();
			StringReader sreader=null;
			
			try{
				sreader = new StringReader(aoi);
				p.load(sreader);
			}catch(IOException ex){
				ex.printStackTrace();
			}finally{
				if (sreader != null) {
					try{
						sreader.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			
			String ip = p.getProperty("IP");
			String port = p.getProperty("PORT");
			String sslPort = p.getProperty("SSLPORT");
			
			// All three values must be non-empty; otherwise, or if load threw, nothing is stored
			// and resolved stays false.
			if(!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(sslPort)){
				
				this.ip = ip;
				this.port = port;
				this.sslPort = sslPort;
				
				this.resolved = true;
			}
		}
		
	}
}
