/*
 * Reads a count of files from a packet, then each file's size and bytes, keeping sizes and
 * contents in parallel arrays indexed by file number.
 */
package com.evrabex.net;

public class ResInfo {

    private byte filesNum;
    private int[] filesSize;
    private byte[][] filesContent;

    public ResInfo() {
        this.filesNum = -1;
        this.filesSize = null;
        this.filesContent = null;
    }

    public static ResInfo read(Packet packet) {
        ResInfo resInfo = new ResInfo();
        resInfo.filesNum = packet.decodeByte();
        // A negative count byte is treated as no files, leaving both arrays empty. The byte type
        // caps the count at 127.
        if (resInfo.filesNum < 0) {
            resInfo.filesNum = 0;
        }
        resInfo.filesSize = new int[resInfo.filesNum];
        resInfo.filesContent = new byte[resInfo.filesNum][];
        byte i = 0;
        while (i < resInfo.filesNum) {
            resInfo.filesSize[i] = packet.decodeInt();
            if (resInfo.filesSize[i] < 0) {
                resInfo.filesSize[i] = 0;
            }
            resInfo.filesContent[i] = packet.decodeBytes(resInfo.filesSize[i]);
            ++i;
        }
        return resInfo;
    }

    /**
     * Returns null for a file whose size was zero or negative, even though its slot holds whatever
     * decodeBytes(0) produced.
     */
    public byte[] getFileContent(int i) {
        if (this.filesSize[i] > 0) {
            return this.filesContent[i];
        }
        return null;
    }

    public byte[][] getFileContent() {
        return this.filesContent;
    }

    public byte getFilesNum() {
        return this.filesNum;
    }

    public int[] getFilesSize() {
        return this.filesSize;
    }

    public void setFilesNum(byte filesNum) {
        this.filesNum = filesNum;
    }
}
