package com.bralaza.sdk.gamedata;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

/**
 * Append-only log. A record is byte 31, CRC32 int, length short, payload, byte 31, so 8 bytes of
 * framing: a 10-byte payload takes 18 bytes. A commit marker is byte 46, int offset, byte 46.
 */
final class FileQueue {
	
	private File directory;
	private String fileName;
	private RandomAccessFile file;
	private CRC32 crc = new CRC32();
	private Lock lock = new ReentrantLock();
	private long readStart = 0L;
	private long pos = 0L;
	private long boundary = -1L;
	private List batch = new ArrayList();
	
	public FileQueue(Context context, String fileName) {
		try {
			this.fileName = fileName;
			directory = context.getFilesDir();
			openFile();
			try {
				scanRecords();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A file over 1048576 bytes at open is compacted.
			if(file.length() > 1048576L) {
				compact();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * On any mismatch, pos moves one byte past offset, so callers rescan byte by byte until the
	 * framing lines up. Commit markers also return null.
	 */
	private byte[] readRecord(long offset, boolean scanning) {
		try {
			lock.lock();
			try {
				file.seek(offset);
				byte marker = file.readByte();
				if (marker == 31) {
					int crcValue = file.readInt();
					// The length is a signed short, so payloads above 32767 bytes read back
					// negative and are skipped.
					int len = file.readShort();
					if ((len >= 0) && (file.getFilePointer() + len <= file.length())) {
						byte[] buffer = new byte[len];
						file.readFully(buffer);
						if (file.readByte() == 31) {
							crc.reset();
							crc.update(buffer);
							if (crcValue == (int) crc.getValue()) {
								pos = file.getFilePointer();
								return buffer;
							}
						}
					}
				} else if (marker == 46) {
					int pointer = file.readInt();
					byte endMarker = file.readByte();
					if ((pointer >= 0) && (pointer < file.length()) && (endMarker == 46)) {
						pos = file.getFilePointer();
						if (scanning) {
							// During the open scan the last marker read sets where unread records
							// begin.
							readStart = pointer;
						}
						return null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// no valid record here, step forward one byte
			pos = (offset + 1L);
		} finally {
			lock.unlock();
		}
		return null;
	}

	private void compact() throws IOException {
		// Copying starts at the later of readStart and boundary, so data older than the last 1 MiB
		// is dropped.
		if (readStart < boundary)
			pos = boundary;
		else {
			pos = readStart;
		}
		File tmpFile = new File(directory, fileName + ".tmp");
		DataOutputStream os = new DataOutputStream(new FileOutputStream(tmpFile));
		try {
			while (pos < this.file.length()) {
				byte[] record = readRecord(pos, false);
				if (record != null) {
					// framed as append frames it
					crc.reset();
					crc.update(record);
					os.writeByte(31);
					os.writeInt((int) crc.getValue());
					os.writeShort(record.length);
					os.write(record);
					os.writeByte(31);
				}
			}
		} finally {
			os.flush();
			os.close();
			this.file.close();
		}
		File queueFile = new File(this.directory, this.fileName);
		queueFile.delete();
		tmpFile.renameTo(queueFile);
		openFile();
		readStart = 0L;
		pos = 0L;
	}

	private void openFile() throws FileNotFoundException {
		File queueFile = new File(directory, fileName);
		file = new RandomAccessFile(queueFile, "rw");
	}
	
	private void scanRecords() throws IOException {
		boolean checkNext = false;
		while (pos < file.length()) {
			long start = pos;
			// boundary is the first offset with fewer than 1048576 bytes left to the end of the
			// file.
			if ((boundary == -1L) && (file.length() - pos < 1048576L)) {
				boundary = pos;
			}
			if (readRecord(start, true) != null) {
				if(!checkNext) {
					if(readStart == 0L) {
						readStart = start;
					}
					checkNext = true;
				}
			}
		}
	}

	public final List readBatch(int maxCount) {
		batch.clear();
		try {
			pos = readStart;
			file.seek(pos);
			while (pos < file.length()) {
				byte[] buffer = readRecord(pos, false);
				if (buffer != null) {
					batch.add(buffer);
				}
				if (batch.size() >= maxCount) {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When nothing valid was read, readStart jumps to the end reached, so that tail is not
		// rescanned.
		if (batch.size() == 0) {
			readStart = pos;
		}
		return batch;
	}
	
	public final void append(byte[] record) throws IOException {
		try {
			lock.lock();
			file.seek(file.length());
			file.writeByte(31);

			crc.reset();
			crc.update(record);

			file.writeInt((int) crc.getValue());
			file.writeShort(record.length);
			file.write(record);
			file.writeByte(31);
		} finally {
			lock.unlock();
		}
	}
	
	public final void commitBatch() throws IOException {
		// pos is still where the last readBatch stopped. No read may run in between, or the marker
		// records the wrong offset.
		long end = pos;
		try {
			lock.lock();
			file.seek(file.length());
			file.writeByte(46);
			file.writeInt((int) end);
			file.writeByte(46);
		} finally {
			lock.unlock();
		}
		readStart = pos;
	}
	
	public final void sync() throws IOException {
		file.getFD().sync();
	}
}
