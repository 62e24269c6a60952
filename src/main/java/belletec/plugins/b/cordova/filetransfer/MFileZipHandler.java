package belletec.plugins.b.cordova.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MFileZipHandler {

	
	/**
	 * Returns {path, name}. A zip mime gets a fresh millisecond name such as 1700000000000.zip in
	 * zipDir; otherwise fileName is appended to source unless source already ends with it.
	 */
	public static String[] handler(String source, String fileName, String zipDir, String mime){
		if(isZip(mime)){
			String zipformate = ".zip";
			String zipName = System.currentTimeMillis() + zipformate; 	
			String zipDirTem =  (zipDir.endsWith(File.separator) ? zipDir : zipDir + File.separator);
			String zipFilePath = zipDirTem+ zipName;
			return new String[]{zipFilePath,zipName};
		}
		String zipFilePath = source.endsWith(fileName) ? source : source + fileName;
		return new String[]{zipFilePath,fileName};
	}
	private static String getSourceDir(String source){
		if(source.startsWith("file://")){
			source = source.substring(7);	
		}
		
		File file = new File(source);
		String sourcePath ="";
		if(file.exists()){
			if(file.isDirectory()){
				sourcePath = file.getPath();
			}else{
				sourcePath = file.getParent();
			}
		}else{
			file.mkdirs();
			sourcePath = source;
		}
		sourcePath+=File.separator;
		return sourcePath;
	}
	
	/**
	 * mime must be non-null.
	 */
	public static boolean isZip(String mime){
		if(mime.equals("application/zip")){
			return true;
		}
		return false;
	}
	public static File doZip(String source, String fileName, String zipFilePath){
		String sourceDir = getSourceDir(source);
		// fileName is a comma-separated list. Empty items and names that are not existing regular
		// files are dropped, so the archive may have no entries. Null when it cannot be written.
		String[] fileNames = fileName.split(",");
		List<File>  srcfile = new ArrayList<File>();
		for(int i=0; i<fileNames.length; i++){
			if(fileNames[i].equals("")){
				continue;
			}
			File file = new File(sourceDir, fileNames[i]);
			if(file.exists() && file.isFile()){
				srcfile.add(file);
			}
		}
		return zipFiles(srcfile, zipFilePath);
	}
	private static File zipFiles(List<File> srcfile,String zipPath){  
        File zipfile = new File(zipPath);  
        byte[] buf=new byte[1024];  
        ZipOutputStream out=null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipfile));
			
			for (int i = 0; i < srcfile.size(); i++) {  
			    File tempFile=srcfile.get(i);
			    if(tempFile==null){
			    	continue;
			    }
			    FileInputStream in = new FileInputStream(tempFile);  
			    // Entries keep only the bare file name, so a name listed twice makes putNextEntry
			    // throw, which fails the archive.
			    try {
			    	out.putNextEntry(new ZipEntry(tempFile.getName()));  
			    	int len;
			    	while((len=in.read(buf))>0){  
			    		out.write(buf, 0, len);  
			    	}  
			    	out.closeEntry();  
			    } finally {
			    	in.close();  
			    }
			}
		} catch (Exception e) {
			// an incomplete archive is no result: null tells the caller it failed
			zipfile = null;
		}finally{
			if(out!=null)
				try {
					out.close();
				} catch (IOException e) {
					zipfile = null;
				}
		}
		return zipfile;  
    }  
	
}
