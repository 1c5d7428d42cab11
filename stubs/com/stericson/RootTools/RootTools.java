// Replacement for the RootTools library, which no reachable registry serves: it looks for an
// executable su or busybox in the PATH's folders, or in those of the system property roottools.path.
package com.stericson.RootTools;

import java.io.File;

public class RootTools {
	static File find(String name){
		String path=System.getProperty("roottools.path", System.getenv("PATH"));
		if(path!=null)for(String dir:path.split(File.pathSeparator)){
			File f=new File(dir, name);
			if(f.isFile()&&f.canExecute())return f;
		}
		return null;
	}

	public static boolean isRootAvailable(){
		return find("su")!=null;
	}

	public static boolean isBusyboxAvailable(){
		return find("busybox")!=null;
	}

	// True only when "su -c id" exits 0 and prints uid=0.
	public static boolean isAccessGiven(){
		File su=find("su");
		if(su==null)return false;
		try{
			Process p=new ProcessBuilder(su.getPath(), "-c", "id").redirectErrorStream(true).start();
			String out=new String(p.getInputStream().readAllBytes());
			return p.waitFor()==0&&out.contains("uid=0");
		}catch(Exception e){
			return false;
		}
	}
}
