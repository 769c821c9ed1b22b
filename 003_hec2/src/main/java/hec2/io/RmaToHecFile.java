/*
 * Adapts a HecFile to the RmaFile API so that code expecting an RmaFile can read and write through
 * it. The constructor passes the HecFile's path to the superclass and keeps the HecFile. Most
 * stream, byte, locking, compression and file-query methods delegate straight to it. The rest are
 * fixed stubs: backups report true, sync does nothing, the channel getters return null and
 * isLocked returns false. The temp-write, ownership and backup-path methods print a message and
 * return a fixed value.
 */
package hec2.io;

import com.ixnebex.io.RmaFile;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.HecFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;

import rma.util.RMAIO;

/**
 * Returns HecFile as an RmaFile.
 *
 */
public class RmaToHecFile extends RmaFile
{
    /**
     * The wrapped file that every delegating method reads through; only the constructor assigns
     * it.
     */
    private HecFile _hecFile;
    
    public RmaToHecFile(HecFile hFile)
    {
        // The superclass gets the HecFile's path so that inherited File behaviour starts from the
        // same location, while getPath is overridden to read the wrapped file.
        super(hFile.getPath());
        _hecFile = hFile;
    }
    
    /**
     * The flag is ignored, so getCreateBackups reports true whatever is passed here.
     */
    public void setCreateBackups(boolean createBackups)
    {
        //do nothing
    }
    
    public boolean getCreateBackups()
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getByteArray()
     */
    public byte[] getByteArray()
    {
        // Returns whatever array the HecFile gives back, and nothing is cached on this wrapper.
        return _hecFile.getByteArray();
    }
    
    /**
     * The wait flag is ignored, so this returns the same bytes as the no-argument version.
     */
    public synchronized byte[] getByteArray(boolean wait)
    {
        return getByteArray();
    }

    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getByteArray(long, int)
     */
    public byte[] getByteArray(long startPosition, int length)
    {
        return _hecFile.getByteArray(startPosition, length);
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#setByteArray(byte[])
     */
    public boolean setByteArray(byte[] barray)
    {
        // Passes the HecFile's success flag through unchanged.
        return _hecFile.setByteArray(barray);
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#appendByteArray(byte[])
     */
    public boolean appendByteArray(byte[] barray)
    {
        return _hecFile.appendByteArray(barray);
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getBufferedWriter()
     */
    public BufferedWriter getBufferedWriter()
    {
        return _hecFile.getBufferedWriter();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getAppendedBufferedWriter()
     */
    public BufferedWriter getAppendedBufferedWriter()
    {
        return _hecFile.getAppendedBufferedWriter();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getDataOutputStream()
     */
    public DataOutputStream getDataOutputStream()
    {
        return _hecFile.getDataOutputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getAppendedDataOutputStream()
     */
    public DataOutputStream getAppendedDataOutputStream()
    {
        return _hecFile.getAppendedDataOutputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getDataInputStream()
     */
    public DataInputStream getDataInputStream()
    {
        return _hecFile.getDataInputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getObjectOutputStream()
     */
    public ObjectOutputStream getObjectOutputStream() throws IOException
    {
        return _hecFile.getObjectOutputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getObjectInputStream()
     */
    public ObjectInputStream getObjectInputStream()
    {
        return _hecFile.getObjectInputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getByteArrayOutputStream()
     */
    public ByteArrayOutputStream getByteArrayOutputStream()
    {
        return _hecFile.getByteArrayOutputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getByteArrayInputStream()
     */
    public ByteArrayInputStream getByteArrayInputStream()
    {
        return _hecFile.getByteArrayInputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getEndianInputStream()
     */
    public EndianInputStream getEndianInputStream()
    {
        return _hecFile.getEndianInputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getEndianOutputStream()
     */
    public EndianOutputStream getEndianOutputStream()
    {
        return _hecFile.getEndianOutputStream();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#save()
     */
    public boolean save()
    {
        return _hecFile.save();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getBufferedReader()
     */
    public BufferedReader getBufferedReader()
    {
        return _hecFile.getBufferedReader();
    }
    
    /**
     * No file channel is offered, so callers get null here and have to use the stream getters
     * instead.
     */
    public FileChannel  getOutputChannel()
    {
    	return null;
    }

    public FileChannel  getInputChannel()
    {
    	return null;
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#notify(java.lang.String)
     */
    public void notify(String text)
    {
        _hecFile.notify(text);
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#close()
     */
    public void close() throws IOException
    {
         // Closing here closes the wrapped HecFile itself, not a separate handle.
         _hecFile.close();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getCheckSum()
     */
    public long getCheckSum()
    {
        return _hecFile.getCheckSum();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#isNetworked()
     */
    public boolean isNetworked()
    {
        return _hecFile.isNetworked();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#lockFile(hec.io.FileLock)
     */
    public synchronized boolean lockFile(FileLock lock) 
    {
        // Synchronized on this wrapper, so lock and unlock calls made through the same wrapper do
        // not overlap, but calls made directly on the HecFile do not take this monitor.
        return _hecFile.lockFile(lock);
    }
    
    /**
     * Does nothing; only save and close reach the HecFile.
     */
    public void sync()
    {
        //do nothing
    }
    
    /**
     * Reports unlocked even after lockFile succeeds, because no lock state is tracked on the
     * wrapper.
     */
    public boolean isLocked()
    {
    	return false;
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#unlockFile(hec.io.FileLock)
     */
    public synchronized boolean unlockFile(FileLock lock) 
    {
        return _hecFile.unlockFile(lock);
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#setUseCompression(boolean)
     */
    public void setUseCompression(boolean compress)
    {
        _hecFile.setUseCompression(compress);
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#getUsingCompression()
     */
    public boolean getUsingCompression()
    {
        return _hecFile.getUsingCompression();
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#writeBytes(long, byte[])
     */
    public void writeBytes(long position, byte[] bytes)
    {
        _hecFile.writeBytes(position, bytes);
    }
    
    /* (non-Javadoc)
     * @see com.ixnebex.io.RmaFile#writeFloat(long, float)
     */
    public void writeFloat(long position, float aFloat)
    {
        _hecFile.writeFloat(position, aFloat);
    }
    
    /**
     * The copy, temp-write, writable, owner and backup-path methods below only print a message.
     * Those with results return false, an empty owner string or a null backup path.
     */
    protected void copyFile(File src, File dst) throws IOException
    {
        System.out.println("copyFile  not supported");
    }
    
    public void cleanupFromWrite() throws IOException
    {
        System.out.println("cleanupFromWrite not supported");
    }
    
    public void setWriteToTmp(boolean writeToTmp)
    {
        System.out.println("setWriteToTmp not supported ");
    }
    
    public boolean setWritable()
    {
        System.out.println("setWritable not supported");
        return false;
    }
    
    public boolean getWriteToTmp()
    {
        System.out.println("getWriteToTmp not supported");
        return false;
        
    }
    
    public String getOwner()
    {
        System.out.println("getOwner not supported");
        return "";
    }
    
    public String getBackupPath()
    {
        System.out.println("getBackupPath not supported");
        return null;
    }

    /* (non-Javadoc)
     * @see java.io.File#getAbsolutePath()
     */
    public String getAbsolutePath()
    {
        // Unlike getPath, this falls back to the superclass, which resolves the path given at
        // construction.
        System.out.println("getAbsolutePath TODO implement me");
        return super.getAbsolutePath();
    }

    /**
     * Returns path of parent.
	 * @see java.io.File#getParent()
	 */
	public String getParent()
	{
		// Derives the parent from the wrapped file's path string, so it agrees with getPath rather
		// than with the superclass.
		return RMAIO.getDirectoryFromPath(_hecFile.getPath());
	}
	 
	/* (non-Javadoc)
	 * @see java.io.File#isDirectory()
	 */
	public boolean isDirectory()
	{
        return _hecFile.isDirectory();
	}
	 
	 /* (non-Javadoc)
	  * @see java.io.File#isFile()
	  */
	public boolean isFile()
	{
		// Any existing path that is not a directory is a file; a missing path is neither.
		return exists() && !isDirectory();
	}
	 
	/* (non-Javadoc)
	 * @see java.io.File#isHidden()
	 */
	public boolean isHidden()
	{
		// A file counts as hidden when its name begins with a dot. For example, a/b/.cache is
		// hidden while a/b/run.txt is not.
		String fileName = RMAIO.getFileFromPath(getPath());
		return fileName.startsWith(".");
	}
	 
	/* (non-Javadoc)
	 * @see java.io.File#lastModified()
	 */
	public long lastModified()
	{
		return _hecFile.lastModified();
	}
	
	/* (non-Javadoc)
	 * @see java.io.File#length()
	 */
	public long length()
	{
		return _hecFile.length();
	}
	
	 /* (non-Javadoc)
	  * @see java.io.File#exists()
	  */
	public boolean exists()
	{
		return _hecFile.exists();
	}
	
	 
    /* (non-Javadoc)
     * @see java.io.File#getPath()
     */
    public String getPath()
    {
        // isHidden reads the file name through this method, so both follow the wrapped file's
        // path.
        return _hecFile.getPath();
    }
    

}
