package com.mc.bootstrap;

import com.mc.common.Compression;
import com.mc.net.NetMessage;
import com.mc.net.NetSession;
import com.mc.net.callback.INetStatusEvent;
import com.mc.netobjects.BinaryData;
import com.mc.netobjects.BootstrapFileRequest;
import com.mc.netobjects.BootstrapFileResponse;

/**
Keeps track of the downloading of a single file.  Save each of the bytes to disk and keep track
of the number of bytes that have downloaded.  Always get the full file from the code snapshot server.
*/

public class BootstrapDownloadFile implements INetStatusEvent{
	/**
	Interface to the local disk.  Has all of the file details.
	*/
	protected BootstrapFile m_bootstrapFile;

	/**
	Reference back to the code snapshot repository.
	*/
	protected NetSession m_netSession;

	/**
	Total amount of bytes that we expect to download.
	*/
	protected int m_expectedBytes;

	/**
	True if the file has completed downloading.
	*/
	protected boolean m_isDownloadComplete;

	/**
	True if the file has started downloading.
	*/
	protected boolean m_isDownloadStarted;

	/**
	The number of bytes of the file that are still to be downloaded.
	*/
	protected int m_remainingBytes;

	/**
	Object constructor.  Instantiate variables.
	@param bootstrapFile Specific file record from a directory.
	@param netSession Object reference to the mainframe wrapper.
	*/
	public BootstrapDownloadFile(BootstrapFile bootstrapFile, NetSession netSession) {
		this.m_bootstrapFile = bootstrapFile;
		this.m_netSession = netSession;
		m_expectedBytes = (int)m_bootstrapFile.getFileLength();
		m_remainingBytes = m_expectedBytes;
		m_isDownloadStarted = false;
		m_isDownloadComplete = false;
	}

	/**
	Is the file already downloading?
	@return The started flag.
	*/
	public boolean getIsStarted() {
		return m_isDownloadStarted;
	}

	/**
	The clean name of the file, which is used for debugging and progress messages.
	@return the file name minus the full folder version.
	*/
	public String getFormattedFileName() {
		return m_bootstrapFile.getFormattedFileName();
	}

	/**
	Has the file finished downloading?
	@return Complete flag.
	*/
	public boolean getIsComplete() {
		return m_isDownloadComplete;
	}

	/**
	Get the number of bytes in the file.
	@return the file length.
	*/
	public int getExpectedBytes() {
		return m_expectedBytes;
	}

	/**
	Get the bytes that each file has remaining.  If the file has completed downloading then
	this will always return 0.
	@return the remaining bytes.
	*/
	public int getRemainingBytes() {
		if (m_isDownloadComplete) {
			return 0;
		}
		return m_remainingBytes;
	}

	/**
	Start the file download.  Build the message and insert it into the code snapshot session.
	*/
	public void startDownload() {
		BootstrapFileRequest downloadRequest = new BootstrapFileRequest();
		downloadRequest.setFullFilePath(m_bootstrapFile.getUniqueFileName());
		downloadRequest.setClientOS(m_bootstrapFile.getClientOS());

		// Convert to a net message
		NetMessage netMessage = new NetMessage(m_netSession);
		downloadRequest.toNetMessage(netMessage);
		m_netSession.sendDownloadSyncMessage(netMessage, m_bootstrapFile.getUniqueFileName(), this);
		m_isDownloadStarted = true;
	}

	/**
	No-op for the net status begin event.
	@param displayMsg The message that we would display if we weren't being called automatically in the background.
	*/
	public void netStatusStartEvent(String displayMsg) {
	}

	/**
	No-op for correlation ID.
	@param correlationID Current object correlation id
	*/
	public void netStatusCorrelateEvent(int correlationID) {
	}

	/**
	No-op for the end event.
	@param displayMsg The message that we would display if we weren't being called automatically in the background.
	@param netMessage The return message from the mainframe
	*/
	public void netStatusEndEvent(String displayMsg, NetMessage netMessage) {
	}

	/**
	Save the received code snapshot info to disk.  Always the full length file.
	@param response Built response from the mainframe.
	@see com.mc.netobjects.BootstrapFileResponse
	@return True if this is ours and we have processed it.
	*/
	public boolean processDownload(BootstrapFileResponse response) {
		if ((!m_isDownloadComplete)
		&& (response != null)
		&& (m_bootstrapFile.getUniqueFileName().equals(response.getFullFilePath()))) {
			// Write the file locally
			BinaryData fileData = response.getBinaryData();
			byte[] fileBytes = fileData.getData();
			if (fileBytes != null) {
				fileBytes = Compression.decompress(fileBytes, response.getFullSize());
				m_bootstrapFile.saveFileLocally(fileBytes);
			}
			// Recorded as being complete
			m_isDownloadComplete = true;
			m_remainingBytes = 0;
			return true;
		}
		return false;
	}

	/**
	No-op for the cancel check.  Always returns true so that we won't stop downloading.
	@return True so that we never stop.
	*/
	public boolean netStatusCancelCheck() {
		return true;
	}

	/**
	Change the bytes left on the file based on the total bytes and loaded bytes.
	@param displayMsg The message that we would display if we weren't being called automatically in the background.
	@param totalSize The length of the file.
	@param bytesLoaded the number of bytes that the code snapshot server has sent us so far.
	*/
	public void netStatusEvent(String displayMsg, int totalSize, int bytesLoaded) {
		int localRemaining = totalSize - bytesLoaded;
		if (localRemaining < m_remainingBytes) {
			m_remainingBytes = localRemaining;
		}
		m_isDownloadStarted = true;
	}
}
