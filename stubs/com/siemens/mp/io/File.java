/*
 * Stand-in for the Siemens phone API's file system (com.siemens.mp.io.File), which no registry
 * serves: the members that the program calls, working on a folder of this machine. A phone path
 * such as "0:/Misc/VideoPlayer/Playlist/x" is the file "0/Misc/VideoPlayer/Playlist/x" in the
 * folder named by the system property "phone.root" ("phone" when it is not set).
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;

public class File {
    private final HashMap<Integer, RandomAccessFile> handles = new HashMap<Integer, RandomAccessFile>();
    private int lastHandle = 0;

    /**
     * The file of this machine that stands for a phone path; the media stand-in opens files
     * through it too.
     */
    public static java.io.File toHost(String path) {
        int colon = path.indexOf(':');
        String root = System.getProperty("phone.root");
        return new java.io.File(root == null ? "phone" : root, path.substring(0, colon) + path.substring(colon + 1));
    }

    /**
     * The names of the files in a folder, sorted; null when the folder is missing or holds none.
     */
    public static String[] list(String path) {
        return list(path, false);
    }

    /**
     * As list(path), with the subfolders among the names when withFolders is set.
     */
    public static String[] list(String path, boolean withFolders) {
        java.io.File[] found = toHost(path).listFiles();
        if (found == null) return null;
        String[] names = new String[found.length];
        int count = 0;
        for (int i = 0; i < found.length; i++) {
            if (withFolders || found[i].isFile()) names[count++] = found[i].getName();
        }
        if (count == 0) return null;
        names = Arrays.copyOf(names, count);
        Arrays.sort(names);
        return names;
    }

    public static boolean isDirectory(String path) throws IOException {
        return toHost(path).isDirectory();
    }

    public static void delete(String path) throws IOException {
        if (!toHost(path).delete()) throw new IOException("cannot delete " + path);
    }

    /**
     * The free space, in bytes, of the disk that holds the phone's drives.
     */
    public static int spaceAvailable() {
        return (int) Math.min(Integer.MAX_VALUE, toHost("0:").getAbsoluteFile().getParentFile().getUsableSpace());
    }

    /**
     * Opens a file for reading and writing from its start, creating it when it is missing, and
     * returns the handle that the other calls take.
     */
    public int open(String path) throws IOException {
        handles.put(++lastHandle, new RandomAccessFile(toHost(path), "rw"));
        return lastHandle;
    }

    public int read(int handle, byte[] data, int offset, int length) throws IOException {
        return file(handle).read(data, offset, length);
    }

    public int write(int handle, byte[] data, int offset, int length) throws IOException {
        file(handle).write(data, offset, length);
        return length;
    }

    public int length(int handle) throws IOException {
        return (int) file(handle).length();
    }

    public void close(int handle) throws IOException {
        file(handle).close();
        handles.remove(handle);
    }

    private RandomAccessFile file(int handle) throws IOException {
        RandomAccessFile file = handles.get(handle);
        if (file == null) throw new IOException("no open file " + handle);
        return file;
    }
}
