package com.mc.bootstrap;

import com.mc.common.Config;
import com.mc.common.FileUtil;
import com.mc.common.Log;
import com.mc.common.resource.Messages;
import com.mc.common.util.AccessServerConnectionHelper;
import com.mc.common.util.concurrency.CancellableTask;
import com.mc.net.NetClient;
import com.mc.net.NetMessage;
import com.mc.net.NetRead;
import com.mc.net.NetSession;
import com.mc.net.NetWrite;
import com.mc.net.callback.INetMessageEvent;
import com.mc.netobjects.BootstrapDetailRequest;
import com.mc.netobjects.BootstrapDetailResponse;
import com.mc.netobjects.BootstrapFileResponse;
import com.mc.netobjects.BootstrapFileVersions;
import com.mc.netobjects.BootstrapRequest;
import com.mc.netobjects.BootstrapResponse;
import com.mc.netobjects.BootstrapVersionData;
import com.mc.studio.MCDCBuildInfo;
import com.mc.ui.framework.components.dialogs.ProgressDialog;
import com.mc.ui.framework.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;

/**
The BootstrapDownload class can be used for both apps and client startup.  This will look at all folders to see
if updates are needed from the server, and will download as necessary.
**/
public class BootstrapDownload implements INetMessageEvent {
        /**
	Pending bytes below which another file download is started.
	*/
	protected static final int DOWNLOAD_BYTE_THREASHOLD = 256 * 1024;

	/**
	This is how long a session must be inactive (seconds) before we will download
	in the background.  20 min.
	*/
	protected static final int MAINFRAME_IDLE_SEC = 20*60;

	/**
	Input file that contains all of the current boostrap versions for each folder.
	*/
	protected static final String VERSION_TEXT_FILE = "version.txt";

	/**
	OS that we are running on.  Extracted from the CLIENT_OS system property.
	*/
	protected String m_clientOS;

	/**
	True if we are disabled.
	**/
	protected boolean m_boostrapDisabled = false;

	/**
	Code snapshot repository server location.
	*/
	protected static String s_accessServer;

	/**
	Code snapshot repository server port.
	*/
	protected static int s_accessPort;

	/**
	True if the connection to the code snapshot repository is secure.
	*/
	protected static boolean s_isSecure;

	/**
	Reference back to the client object.
	*/
	protected static BootstrapUICallback s_uiCallback;

	/**
	Queued and active file downloads.
	*/
	protected Vector<BootstrapDownloadFile> m_fileDownloads = new Vector<BootstrapDownloadFile>();

	/**
	Pending bootstrap detail requests.
	*/
	protected Vector<BootstrapDetailRequest> m_pendingBootstrapDetailRequests = new Vector<BootstrapDetailRequest>();

	/**
	The folder versions to launch from, saved to the config.
	**/
	protected Vector<String> m_activeAccessConfig = new Vector<String>();

	/**
	Connected code snapshot repository session.
	*/
	protected NetClient m_accessSession = null;

	/**
	True if we created a connection and need to disconnect at the end of the download.
	*/
	protected boolean m_ownSession = true;

	/**
	Total expect number of bytes to download.
	*/
	protected int m_totalExpectedBytes = 0;

	/**
	Running total of how many more bytes are still to be downloaded.
	*/
	protected int m_totalRemainingBytes = 0;

	/**
	Total expected number of files to be downloaded.
	*/
	protected int m_totalExpectedFiles = 0;

	/**
	Total number of files already downloaded.
	*/
	protected int m_totalDownloadedFiles = 0;

	/**
	Total number of folders that need to be checked for availability.
	*/
	protected int m_totalDirectories = 0;

	/**
	The current folder number that is being checked for availability.
	*/
	protected int m_preparedDirectories = 0;

	/**
	The file that we are currently downloading.
	*/
	protected String m_latestFileName = null;

	/**
	A boolean variable to identify whether to show the patch progress UI.
	*/
	protected boolean m_showProgressDialog;

	/**
	The patch progress dialog to notify the progress of the Automatic Patch update during start up.
	**/
	protected ProgressDialog m_progressDialog;

	/**
	The status of the ongoing patch download.
	**/
	protected boolean m_cancelDownload = false;

	/**
	The different directories that we could potentially access.
	*/
	protected List<String> m_pathElements = new ArrayList<String>();

	/**
	Default constructor.  Get the OS from System.property and disable if
	MC_DISABLE_BOOTSTRAP is set to true or it was specified when launching the client.
	*/
	public BootstrapDownload() {
		m_clientOS = System.getProperty("CLIENT_OS");
		if ((m_clientOS == null) || (m_clientOS.length() == 0)) {
			m_clientOS = "Win32";
		}

		m_boostrapDisabled = "true".equalsIgnoreCase(System.getenv("MC_DISABLE_BOOTSTRAP")) ||
			"true".equalsIgnoreCase(System.getProperty("MC_DISABLE_BOOTSTRAP","false")) ||
			Config.get("bootstrapDisabled", false);

		initPathElements(System.getProperty("java.class.path",""), "No class path specified");
		initPathElements(System.getProperty("java.library.path",""), "No library specified");
		m_pathElements.add(Config.getScriptgenFolder());
	}

    /**
     * Indicates whether or not the incremental patch download is disabled.
     */
    public boolean getIsDisabled() {
        return m_boostrapDisabled;
    }

	/**
	Set the connection details for the access host and the UI callback.

	@param accessServer code snapshot repository server location.
	@param accessPort code snapshot port.
	@param isSecure true if the connection is secure.
	@param uiCallback Main Framework that contains the client UIF.
	*/
	public static void setConnectionInfo(String accessServer, int accessPort, boolean isSecure, BootstrapUICallback uiCallback) {
		s_accessServer = accessServer;
		s_accessPort = accessPort;
		s_isSecure = isSecure;
		s_uiCallback = uiCallback;
	}

	/**
	Use an already connected access session.
	@param accessSession code snapshot connection from the client.
	*/
	public void setConnectionInfo(NetClient accessSession) {
		m_accessSession = accessSession;
	}

	/**
	Will only download in the background if the session has been idle for long enough.  If it
	is idle and we are connected to the code snapshot repository then download missing files.
	This is a blocking call and should only be called on a separate thread.

	@param showProgressDialog To hide/show UI.
	*/
	public void downloadFilesWhenIdle(boolean showProgressDialog) {
		while ((s_uiCallback != null) && (!s_uiCallback.inShutdown()) && (!m_boostrapDisabled)) {
			if (s_uiCallback.isIdle(MAINFRAME_IDLE_SEC)) {
				if (connectToAccess()) {
					downloadFilesIfNecessary(showProgressDialog, true);
				}
				return;
			}
			try {
				Thread.sleep(5 * 1000);
			} catch (Exception ex) {
			}
		}
	}


	/**
	This is called automatically during client startup if we know the host, port, and user name to connect to.
	Checks to see if the client is out of date and then downloads the files if necessary.

	@param showProgressDialog To hide/show UI.
	@param isBackgroundDownload Set to true to kill the process if it takes the user too long
	@return true if the download was successful or was disabled.
	*/
	public boolean downloadFilesIfNecessary(boolean showProgressDialog, boolean isBackgroundDownload) {
		boolean success = false;

		m_showProgressDialog = showProgressDialog;
		if (m_accessSession != null) {
			m_accessSession.addMessageListener(this);
		}

		BootstrapRequest bootstrapRequest = new BootstrapRequest();
		bootstrapRequest.setBootVer(1);
		bootstrapRequest.setUserLogin(Config.get("access.uname", "Unknown"));
		bootstrapRequest.setStdioVer(MCDCBuildInfo.m_strMajorVersion + "." + MCDCBuildInfo.m_strMinorVersion + " Build "
				+ MCDCBuildInfo.m_strBuildNumber + "(" + MCDCBuildInfo.m_strBuildDate + ")");
		bootstrapRequest.setClientOS(m_clientOS);
		BootstrapResponse bootstrapResponse = BootstrapResponse.factory(bootstrapRequest.sendSync(m_accessSession));
		if (bootstrapResponse != null) {
			if ((bootstrapResponse.getSuccess()) && (!m_boostrapDisabled)) {
				BootstrapVersionData[] dirVersions = bootstrapResponse.getBootstrapVersionData();
				m_totalDirectories = dirVersions.length;
				for (BootstrapVersionData dir : dirVersions) {
					String dirName = dir.getDirName();
					boolean isActive = dir.getIsActive();
					int minCompatible = dir.getMinCompatible();
					int dirVersion = dir.getDirVersion();
					// If we are downloading in the background then we always need to download
					// the newest available version.  We don't know what they were before or if
					// they are the latest
					if (!isBackgroundDownload) {
						// Only download the active folders on start up
						if (isActive) {
							boolean runningCompatibleVersion = false;
							if (minCompatible > 0) {
								for (int version = dirVersion; version >= minCompatible; --version) {
									// See if were are running off the any of the versions
									if (isActiveDirectory(dirName, version)) {
										runningCompatibleVersion = true;
										m_activeAccessConfig.addElement(dirName + "=" + version);
										break;
									}
								}
							} else {
								// No min-compat, so, it is active
								runningCompatibleVersion = true;
							}

							// If we are not using any of the supported versions then download the latest
							if (!runningCompatibleVersion) {
								// Download it.  Also overwrites existing directories that have the same version number.
								startDirectoryDownload(dirName, dirVersion);
								// Launch from the newly downloaded folder
								m_activeAccessConfig.addElement(dirName + "=" + dirVersion);
							}
						}
					} else {
						// If we aren't the same version then download this directory
						if (getDirectoryVersion(dirName + "." + dirVersion) != dirVersion) {
							startDirectoryDownload(dirName, dirVersion);
						}
						// If it is active then we will need this folder on start up
						if (isActive) {
							m_activeAccessConfig.addElement(dirName + "=" + dirVersion);
						}
					}
					// One more folder has been prepared
					m_preparedDirectories++;
				}

				// We don't have to download anything.  We are already up-to-date.
				if (m_pendingBootstrapDetailRequests.size() == 0) {
					success = true;
				} else {
					// Download any missing files
					// Must wait until each of the folders has downloaded successfully
					if (waitForDownloads(isBackgroundDownload) && saveAllDirectoryVersions()) {
						// Save the config with any changes
						saveAccessConfig();
						// Files were already on system and others have been downloaded.
						if (!isBackgroundDownload && (s_uiCallback != null)) {
							s_uiCallback.restart();
						}
						success = true;
					}
				}
			} else if (m_boostrapDisabled) {
				// If we are currently disabled then we always say we were successful.
				success = true;
			}
		}

		// If we created the connection then we should end it now.
		if (m_accessSession != null) {
			if (m_ownSession) {
				AccessServerConnectionHelper.terminateAccessConnection(m_accessSession);
			} else {
				m_accessSession.removeMessageListener(this);
			}
		}

		// Save the config with any changes, only once the update succeeded
                if (success && !m_boostrapDisabled) {
                    saveAccessConfig();
                }

		return success;
	}

	/**
	Start a single directory download.
	@param dirName Folder name we are checking for updates.
	@param dirVersion Version number of that specific folder.
	@return always false.
	*/
	public boolean startDirectoryDownload(String dirName, int dirVersion) {
                if (m_progressDialog == null) {
                    m_progressDialog = createProgressDialog();
                }
		// Show Progress dialog
		if(m_showProgressDialog) {
                    m_progressDialog.setHint(Messages.MSG_COMPONENT_PREPARING_PATCH_FILES);
                    if (!m_progressDialog.isVisible()) {
                        m_progressDialog.showDialog();
                    }
		} else if (s_uiCallback != null) {
			s_uiCallback.setStatusMessage(Messages.MSG_COMPONENT_PREPARING_PATCH_FILES);
		}
		// Build the folder request
		BootstrapDetailRequest bootstrapDetailRequest = new BootstrapDetailRequest();
		bootstrapDetailRequest.setClientOS(m_clientOS);
		BootstrapFileVersions bootstrapDirVersion = bootstrapDetailRequest.growBootstrapFileVersions();
		bootstrapDirVersion.setDirName(dirName);
		bootstrapDirVersion.setDirVersion(dirVersion);
		// Query the server
		BootstrapDetailResponse bootstrapDetailResponse = BootstrapDetailResponse.factory(bootstrapDetailRequest.sendSync(m_accessSession));
		if (bootstrapDetailResponse != null) {
			if (bootstrapDetailResponse.getSuccess()) {
				m_pendingBootstrapDetailRequests.add(bootstrapDetailRequest);
				BootstrapFileVersions[] allDirFiles = bootstrapDetailResponse.getBootstrapFileVersions();
				for (BootstrapFileVersions oneDownloadFile : allDirFiles) {
					// Start the download for the missing files
					String allFileDetails = oneDownloadFile.getFileDetails();
					String[] fileDetailArray = allFileDetails.split("\\|");
					int fileCount = 0;
					for (String fileLine : fileDetailArray) {
						// Create the file
						BootstrapFile bootstrapFile = new BootstrapFile(m_clientOS, oneDownloadFile.getDirName(), oneDownloadFile.getDirVersion(), oneDownloadFile.getDirDate());
						if (!bootstrapFile.parseFileLine(fileLine)) {
							continue;
						}

						fileCount++;
						m_latestFileName = bootstrapFile.getFormattedFileName();
						if(m_showProgressDialog) {
							m_progressDialog.setHint("Preparing folder " + (m_preparedDirectories + 1) + " out of " + m_totalDirectories + "...");
							int progress = Math.round((m_preparedDirectories * 1.0f)/m_totalDirectories * 30.0f); // Preparing Folders is approx 30% of the total Bootstrap Download.
							m_progressDialog.getProgressListener().notifyProgress(progress);
						} else {
							int percentDone = (int)((fileCount * 100L) / fileDetailArray.length);
							if (s_uiCallback != null) {
								s_uiCallback.setStatusMessage("Preparing Patch (" + percentDone  + "%) : " + m_latestFileName);
							}
						}
						// If it isn't available then we will download it
						if (!bootstrapFile.checkAvailableLocally()) {
							addNextDownload(bootstrapFile);
						}
					}
				}
			}
		}
		if(m_showProgressDialog) {
			// Hide the dialog if no folder needs downloading.
			if (m_pendingBootstrapDetailRequests.size() == 0) {
				m_progressDialog.hideDialog();
			}
		} else {
			if (s_uiCallback != null) {
				s_uiCallback.setStatusMessage(Messages.MSG_COMPONENT_PATCH_PREPARED_SUCCESSFULLY);
			}
		}
		return false;
	}

	/**
	Make sure we are connected to the code snapshot repository, and if necessary make the connection.
	@return Success.
	*/
	public boolean connectToAccess() {
		if (m_accessSession == null) {
			try {
				m_accessSession = new NetClient("Access Bootstrap Download", s_accessServer, s_accessPort, s_isSecure);
				m_ownSession = true;
				// Connect directly
				m_accessSession.connectThroughProxy(null, null);
				// Make sure that the code snapshot repository has accepted our connection
				m_accessSession.waitForHandshake(20);
				return true;
			} catch (Exception ex) {
				return false;
			}
		} else {
			m_ownSession = false;
		}
		return true;
	}


	/**
	Add the next file to the queue so that it can be downloaded in the future.
	@param nextDownload Local file that we don't currently have.
	*/
	public synchronized void addNextDownload(BootstrapFile nextDownload) {
		BootstrapDownloadFile bootstrapDownloadFile = new BootstrapDownloadFile(nextDownload, m_accessSession);
		m_fileDownloads.addElement(bootstrapDownloadFile);
		// Start download if we are under the limit
		startNextDownload();
	}

	/**
	Start queued downloads while the bytes still pending from started downloads are below
	DOWNLOAD_BYTE_THREASHOLD.  A file larger than the threshold is still started.
	Also updates the progress totals.
	@return True if all of the queued files have been downloaded.
	*/
	public synchronized boolean startNextDownload() {
		boolean allDownloadsComplete = true;
		int totalInProgressPending = 0;
		m_latestFileName = null;

		m_totalExpectedBytes = 0;
		m_totalRemainingBytes = 0;
		m_totalExpectedFiles = 1;
		m_totalDownloadedFiles = 1;
		for (int i = 0; i < m_fileDownloads.size(); i++) {
			BootstrapDownloadFile bootstrapDownloadFile = m_fileDownloads.elementAt(i);
			m_totalExpectedBytes += bootstrapDownloadFile.getExpectedBytes();
			m_totalRemainingBytes += bootstrapDownloadFile.getRemainingBytes();
			m_totalExpectedFiles++;
			if (bootstrapDownloadFile.getIsStarted()) {
				totalInProgressPending += bootstrapDownloadFile.getRemainingBytes();
				if (!bootstrapDownloadFile.getIsComplete() && (m_latestFileName == null)) {
					m_latestFileName = bootstrapDownloadFile.getFormattedFileName();
				}
			} else if (totalInProgressPending < DOWNLOAD_BYTE_THREASHOLD) {
				// Start downloading
				bootstrapDownloadFile.startDownload();
				totalInProgressPending += bootstrapDownloadFile.getRemainingBytes();
				if (m_latestFileName == null) {
					m_latestFileName = bootstrapDownloadFile.getFormattedFileName();
				}
			}
			if (!bootstrapDownloadFile.getIsComplete()) {
				allDownloadsComplete = false;
			} else {
				m_totalDownloadedFiles++;
			}
		}
		return allDownloadsComplete;
	}

	/**
	Received a message from the code snapshot server.  This could be any of our
	current file downloads.
	@param netSession Session from a mainframe conversation.
	@param newMessage Information received.
	*/
	public void netMessageCompleteEvent(NetSession netSession, NetMessage newMessage) {
		BootstrapFileResponse response = BootstrapFileResponse.factory(newMessage);
		if (response != null) {
			for (int i = 0; i < m_fileDownloads.size(); i++) {
				BootstrapDownloadFile bootstrapDownloadFile = m_fileDownloads.elementAt(i);
				if ((bootstrapDownloadFile != null)
				&& (bootstrapDownloadFile.processDownload(response))) {
					return;
				}
			}
		}
	}

	/**
	Wait for each of the files from a folder to finish downloading.
	Could finish processing in less time if the download is cancelled.
	@param isBackgroundDownload Set to true to kill the process if it takes the user too long
	@return True if the download is complete
	*/
	public boolean waitForDownloads(boolean isBackgroundDownload) {
		boolean allDownloadComplete = false;
		final AtomicBoolean isCancelled = new AtomicBoolean(false);
                if (m_progressDialog == null) {
                    m_progressDialog = createProgressDialog();
                }
		if (m_showProgressDialog) {
                    m_progressDialog.setHint(Messages.MSG_COMPONENT_STARTING_DOWNLOAD);
                    if (!m_progressDialog.isVisible()) {
                        m_progressDialog.showDialog();
                    }
		    // Explicit cancel for the cancellable progress dialog.
		    m_progressDialog.setTask(new CancellableTask() {

			    public void cancel() {
				    if (DialogUtils.confirmWithUser(Messages.MSG_COMPONENT_CANCEL_INSTALLATION, Messages.MSG_COMPONENT_WOULD_YOU_LIKE_TO_CANCEL_INSTALLATION_AND_EXIT, m_progressDialog)) {
					    isCancelled.set(true);
				    }
			    }

			    public boolean isCancelled() {
				    return isCancelled.get();
			    }

			    public void run() {};
		    });

		} else if (s_uiCallback != null) {
			s_uiCallback.setStatusMessage(Messages.MSG_COMPONENT_STARTING_PATCH_DOWNLOAD);
		}

		try {
			allDownloadComplete = startNextDownload(); // Always make sure that we start at least one download
			while ((!allDownloadComplete) && (!m_cancelDownload)) {
				if(m_showProgressDialog) {
					m_progressDialog.setHint("Downloading file " + m_totalDownloadedFiles + " out of " + m_totalExpectedFiles + "...");
					// Preparation covers the first 30% of the progress, downloading the remaining 70%.
					int progress = Math.round(30.0f + ((m_totalExpectedBytes - m_totalRemainingBytes) * 1.0f)/m_totalExpectedBytes * 70.0f);
					m_progressDialog.getProgressListener().notifyProgress(progress);
					// Check if the download is cancelled by the User.
					if (isCancelled.get()) {
						m_progressDialog.setHint("Cancelling Download...");
						// Give the user some chance to see the cancelling message, it may create a phantom scenario otherwise.
						Thread.sleep(1500);
						break; // break the download loop
					}
				} else {
					int percentDone = (int)(((m_totalExpectedBytes - m_totalRemainingBytes) * 100L) / m_totalExpectedBytes);
					if (s_uiCallback != null) {
						s_uiCallback.setStatusMessage("Downloading Patch (" + percentDone  + "%) : " + m_latestFileName);
					}
				}
				if (((s_uiCallback != null) && (s_uiCallback.inShutdown()))
				|| (isBackgroundDownload && (!s_uiCallback.isIdle(MAINFRAME_IDLE_SEC)))) {
					m_cancelDownload = true;
					s_uiCallback.setStatusMessage(Messages.MSG_COMPONENT_CANCELLING_DOWNLOAD);
				}
				Thread.sleep(250);
				allDownloadComplete = startNextDownload();
			}

		} catch (Exception ex) {
			// No-op
		}

		if(m_showProgressDialog) {
			m_progressDialog.hideDialog();
		} else {
			if (s_uiCallback != null) {
				s_uiCallback.setStatusMessage(Messages.MSG_COMPONENT_PATCH_DOWNLOADED_SUCCESSFULLY);
			}
		}

		return allDownloadComplete;
	}

	/**
	Cancel the ongoing download.
	*/
	public void cancelPendingDownload() {
		m_cancelDownload = true;
	}

	/**
	Read the version file from the local folder so that we know what the
	most recent version number is.
	@param dirPath Path to the local folder to get the version from.
	@return -1 if there was an error, otherwise the version number.
	*/
	public int getDirectoryVersion(String dirPath) {
		String fileData = FileUtil.readFile(dirPath+"/"+VERSION_TEXT_FILE);
		if (fileData != null) {
			int versionPos = fileData.indexOf("version=");
			if ((versionPos >= 0) && (fileData.length() > (versionPos + 9))) {
				int version = 0;
				versionPos += 8;
				while ((fileData.charAt(versionPos) >= '0') && (fileData.charAt(versionPos) <= '9')) {
					version *= 10;
					version += (fileData.charAt(versionPos++) - '0');
				}
				return version;
			}
		}
		return -1;
	}

	/**
	Save all of the changed directory versions to the local disk.  This will only change
	the files on disk, and not anything that will be needed to launch the component from
	the correct versions.
	@return true if each of the directory version files was saved to disk.
	*/
	public boolean saveAllDirectoryVersions() {
		boolean allSuccess = true;
		for (BootstrapDetailRequest dirRequest : m_pendingBootstrapDetailRequests) {
			String fileData = "version="+dirRequest.getBootstrapFileVersions()[0].getDirVersion()+"\n";
			boolean success = FileUtil.writeFile(dirRequest.getBootstrapFileVersions()[0].getDirName()+"."+dirRequest.getBootstrapFileVersions()[0].getDirVersion()+"/"+VERSION_TEXT_FILE, fileData);
			if (!success) {
				allSuccess = false;
			}
		}
		return allSuccess;
	}

	/**
	Save the new configuration of folder version locations to the config.  This should only
	be called once any new versions have been installed from the code snapshot repository.
	*/
	public void saveAccessConfig() {
		try {
			Config.put("access.numVersions", m_activeAccessConfig.size());
			for (int i = 0; i < m_activeAccessConfig.size(); i++) {
				String dirVersion = m_activeAccessConfig.elementAt(i);
				Config.put("access.version"+(i+1), dirVersion);
			}
		} catch (Exception ex) {
			Log.error("Unable to save config file after boostrap download", ex);
		}
		Config.save();
	}

	/**
	Get the write thread that we will be using for each of the messages that we send.
	@return The net write.
	*/
	public NetWrite getWriteThread() {
		return m_accessSession.getNetWrite();
	}

	/**
	Get the read thread that we will be using for each of the messages from the server.
	@return The net read.
	*/
	public NetRead getReadThread() {
		return m_accessSession.getNetRead();
	}

        /**
	Returns true if given version of the required directory is installed and in the active path, false otherwise.
	@param dirName the directory name to check
	@param dirVersion the version to check
	@return boolean true if correct version of the directory is active, false otherwise
	*/
	private boolean isActiveDirectory(String dirName, int dirVersion) {
		if (getDirectoryVersion(dirName + "." + dirVersion) == dirVersion) {
                    return isInActivePath(dirName, dirVersion);
		}
		return false;
	}

        /**
	Returns true if the folder of the given version appears in any of the known path elements, false otherwise.
	@param dirName the directory name to check
	@param dirVersion the version to check
	@return boolean true if the folder is in the path, false otherwise
	*/
	private boolean isInActivePath(String dirName, int dirVersion) {
		String folderName = dirName + "." + dirVersion;
                for (String pathElement : m_pathElements) {
                    if (pathElement.contains(folderName)) {
                        return true;
                    }
                }
                return false;
	}

        // Splits a path list on the platform separator and records each element.
        private void initPathElements(String pathString, String noPathError) {
            if (!"".equals(pathString)) {
                StringTokenizer tokenizer = new StringTokenizer(pathString, File.pathSeparator);
                while (tokenizer.hasMoreTokens()) {
                    m_pathElements.add(tokenizer.nextToken());
                }
            } else {
                Log.debug1("BootstrapDownload", noPathError);
            }
        }

    private ProgressDialog createProgressDialog() {
        JFrame activeFrame = s_uiCallback != null ? s_uiCallback.getActiveFrame() : null;
        String studioName = Config.get("application.name", "Mobile Testing Enterprise Studio");
        return new ProgressDialog("Installing " + studioName, "Installing " + studioName, true, activeFrame);
    }
}
