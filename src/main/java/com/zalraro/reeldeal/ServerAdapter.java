package com.zalraro.reeldeal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.GregorianCalendar;

// Implements a socket client which is capable of sending messages to the Ree
// Deal server, and handling responses.  Also contains
// classes that are used to transmit messages to the server and parse the response.
class ServerAdapter
{
	int SOCKET_TIMEOUT;

	// The IP address of the Ree Deal server; the reeldeal.server.host setting points it elsewhere
	String ipAddress;
	
	// Port of the Ree Deal server
	int port;
	
	// The user id sent along with several requests
	byte [] userBytes;

	ServerAdapter(String strAndroidID)
	{
		// Connection timeout in milliseconds
		SOCKET_TIMEOUT = 30000;

		ipAddress = System.getProperty("reeldeal.server.host", "203.0.113.10");
		port = 14444;
		userBytes = new byte[32];

		copyStringToByteArray(strAndroidID, userBytes);
	}

	
	/** Connects to the Ree Deal server and gets the list of tournaments
	 
	    @return A listing of tournaments that have recently taken place, have open entrants, or those that
	            haven't taken place yet */	
	ArrayList<TournamentListing> getTournamentsList() throws IOException, ClassNotFoundException
	{
		ArrayList<TournamentListing> tournamentMetadataList = new ArrayList<TournamentListing>();

		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream tournamentListRequestOutputStream = requestSocket.getOutputStream();
		tournamentListRequestOutputStream.flush();
		InputStream tournamentListResponseInputStream = requestSocket.getInputStream();
		
		// Serialize the request
		RDSTournamentListRequest rdsTournamentListRequest = new RDSTournamentListRequest();
		ByteBuffer tournamentListBuffer = ByteBuffer.allocate(rdsTournamentListRequest.GetSize());
		rdsTournamentListRequest.Serialize(tournamentListBuffer);
		tournamentListRequestOutputStream.write(tournamentListBuffer.array());

		// Send the message
		tournamentListRequestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(tournamentListResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
		
		// Deserialize stuff here
		RDSTournamentListResponse rdsTournamentListResponse = new RDSTournamentListResponse();
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsTournamentListResponse.DeSerialize(responseBuffer);
		}
		
		// A tournamentID of 0 marks the end of the valid tournament entries.
		for (int i = 0; i < RDSTournamentListResponse.MAX_TOURNAMENT_COUNT; ++i)
		{
			if (rdsTournamentListResponse.tournamentIDs[i] == 0) {
				break;
			}
			
			GregorianCalendar tournamentStartTime; 

			// The following parses a YYYYMMDDhhmmss time to a GregorianCalendar.
			String timeString = new String(rdsTournamentListResponse.tournamentStartTimes[i]);

			tournamentStartTime = new GregorianCalendar();
			tournamentStartTime.set(GregorianCalendar.YEAR, Integer.parseInt(timeString.substring(0, 4)));
			tournamentStartTime.set(GregorianCalendar.MONTH, Integer.parseInt(timeString.substring(4, 6)) - 1);
			tournamentStartTime.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(timeString.substring(6, 8)));
			tournamentStartTime.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(timeString.substring(8, 10)));
			tournamentStartTime.set(GregorianCalendar.MINUTE, Integer.parseInt(timeString.substring(10, 12)));
			tournamentStartTime.set(GregorianCalendar.SECOND, Integer.parseInt(timeString.substring(12, 14)));
			
			boolean tournamentIsCompleted = false;
			if (rdsTournamentListResponse.tournamentCompleted[i] != 0)
				tournamentIsCompleted = true;

			boolean hasEnteredTournament = false;
			if (rdsTournamentListResponse.hasPlayerEnteredTournament[i] != 0)
				hasEnteredTournament = true;
				
			TournamentListing curr = new TournamentListing
				(rdsTournamentListResponse.tournamentIDs[i],  
				 SlotsCatalog.getSlotPackageNameById(rdsTournamentListResponse.tournamentGameTypes[i]),
				 SlotsCatalog.getSlotNameById(rdsTournamentListResponse.tournamentGameTypes[i]),
				 tournamentStartTime,
				 rdsTournamentListResponse.tournamentDurationHours[i],
				 rdsTournamentListResponse.tournamentEntryCount[i],
				 tournamentIsCompleted,
				 hasEnteredTournament);

			tournamentMetadataList.add(curr);
		}
		
		tournamentListRequestOutputStream.close();
		tournamentListResponseInputStream.close();
		requestSocket.close();

		return tournamentMetadataList;
	}
	
	/** Connects to the Ree Deal server and gets the tournament results details for a particular tournamentID

		@param tournamentID The tournament ID, uniquely identifying the tournament whose details are to be fetched
	    @return Details of the requested tournament ID, indicating the players who entered the tournament and their scores. */	
	public TournamentDetail getTournamentResults(int tournamentID) throws IOException
	{
		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream tournamentResultsRequestOutputStream = requestSocket.getOutputStream();
		tournamentResultsRequestOutputStream.flush();
		InputStream tournamentResultsResponseInputStream = requestSocket.getInputStream();

		RDSTournamentResultsRequest rdsTournamentResultsRequest = new RDSTournamentResultsRequest(tournamentID);
		ByteBuffer tournamentResultsBuffer = ByteBuffer.allocate(rdsTournamentResultsRequest.GetSize());
		rdsTournamentResultsRequest.Serialize(tournamentResultsBuffer);
		tournamentResultsRequestOutputStream.write(tournamentResultsBuffer.array());

		// Send the message
		tournamentResultsRequestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(tournamentResultsResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSTournamentResultsResponse rdsTournamentResultsResponse = new RDSTournamentResultsResponse();
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsTournamentResultsResponse.DeSerialize(responseBuffer);
		}

		TournamentDetail currTournamentDetail = new TournamentDetail();
		if(rdsTournamentResultsResponse.isOKForPlayerToEnter != 0) {
			currTournamentDetail.isEnterable = true;
		} else {
			currTournamentDetail.isEnterable = false;
		}

		currTournamentDetail.playerPlace = rdsTournamentResultsResponse.playerPlace;
		currTournamentDetail.playerScore = rdsTournamentResultsResponse.playerScore;
		
		for (int i = 0; i < RDSTournamentResultsResponse.MAX_PLACE_COUNT; ++i) {
			String tempString = new String(rdsTournamentResultsResponse.names[i]).trim();
			if (tempString.length() == 0) {
				// Ok, tournament has no names to add to the list, so break from it.
				break;
			}
			currTournamentDetail.players.add(tempString);
			currTournamentDetail.scores.add(rdsTournamentResultsResponse.scores[i]);
		}

		return currTournamentDetail;
	}

	/** Creates a new account on the Ree Deal server

		@param strTableauID The user name, or "Tableau" ID
		@param strTableauPassword The user password
		@param strAndroidID The device's Android ID */	
	public int createAccount(String strTableauID, String strTableauPassword, String strAndroidID) throws IOException {

		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream createAccountRequestOutputStream = requestSocket.getOutputStream();
		createAccountRequestOutputStream.flush();
		InputStream createAccountResponseInputStream = requestSocket.getInputStream();

		RDSCreateUserRequest rdsCreateUserRequest = new RDSCreateUserRequest(strTableauID, strTableauPassword, strAndroidID);
		ByteBuffer createAccountRequestBuffer = ByteBuffer.allocate(rdsCreateUserRequest.GetSize());
		rdsCreateUserRequest.Serialize(createAccountRequestBuffer);
		createAccountRequestOutputStream.write(createAccountRequestBuffer.array());

		// Send the message
		createAccountRequestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(createAccountResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSCreateUserResponse rdsCreateUserResponse = new RDSCreateUserResponse();
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsCreateUserResponse.DeSerialize(responseBuffer);
		}

		return rdsCreateUserResponse.bStatus;
	}

	/** Sends a tournament score to the server.  

		@param eventID The ID of the tournament to submit the score for
		@param nScore The score being submitted to the server
		@param strUsername The username associated with the score entry. */		
	public void submitTournamentScore(int eventID, int nScore, String strUsername, int deltaBuyIn) throws IOException 
	{
		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream tournamentSubmitEntryOutputStream = requestSocket.getOutputStream();
		tournamentSubmitEntryOutputStream.flush();
		InputStream tournamentSubmitEntryResponseInputStream = requestSocket.getInputStream();
		RDSTournamentEntrySubmitRequest rdsTournamentEntrySubmitRequest = new RDSTournamentEntrySubmitRequest(eventID, nScore, strUsername, deltaBuyIn);
		ByteBuffer tournamentSubmitEntryBuffer = ByteBuffer.allocate(rdsTournamentEntrySubmitRequest.GetSize());
		rdsTournamentEntrySubmitRequest.Serialize(tournamentSubmitEntryBuffer);
		tournamentSubmitEntryOutputStream.write(tournamentSubmitEntryBuffer.array());

		// Send the message
		tournamentSubmitEntryOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(tournamentSubmitEntryResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	}

	/** Retrieves the earnings which a particular Tableau ID has earned from tournaments
		
		@param strUsername A user's Tableau ID
		
		@return A list of tournament entry payouts for a user's Tableau ID */
	public ArrayList<TournamentWinningsDetail> getTournamentWinnings(String strUsername) throws IOException
	{
		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream requestOutputStream = requestSocket.getOutputStream();
		requestOutputStream.flush();
		InputStream responseInputStream = requestSocket.getInputStream();
		RDSTournamentWinningsRequest rdsTournamentRequest = new RDSTournamentWinningsRequest(strUsername);
		ByteBuffer requestBuffer = ByteBuffer.allocate(rdsTournamentRequest.GetSize());
		rdsTournamentRequest.Serialize(requestBuffer);
		requestOutputStream.write(requestBuffer.array());

		// Send the message
		requestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(responseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSTournamentWinningsResponse rdsTournamentWinningsResponse = new RDSTournamentWinningsResponse();
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsTournamentWinningsResponse.DeSerialize(responseBuffer);
		}
		
		// A tournamentID of 0 marks the end of the valid winnings entries.
		ArrayList<TournamentWinningsDetail> tournamentWinningsList = new ArrayList<TournamentWinningsDetail>();
		for (int i = 0; i < RDSTournamentWinningsResponse.MAX_TOURNAMENT_COUNT; ++i) {
			if (rdsTournamentWinningsResponse.tournamentIDs[i] == 0) {
				break;
			}
			
			TournamentWinningsDetail leTournamentWinningsDetail = 
				new TournamentWinningsDetail
				(rdsTournamentWinningsResponse.tournamentIDs[i],
				 rdsTournamentWinningsResponse.gameIDs[i],
				 rdsTournamentWinningsResponse.places[i],
				 rdsTournamentWinningsResponse.winnings[i]);
			
			tournamentWinningsList.add(leTournamentWinningsDetail);
		}
		
		return tournamentWinningsList;
	}

	/** Invokes the server call to transfer dreamworld points to a live Tableau account.

		@param strLiveTableauUserName Live Tableau user name
		@param strLiveTableauPassword Live Tableau password
		@param nVIPCash Number of VIP ("house") points to transfer to the Tableau live account
		@param nExperiencePoints Number of experience points to transfer to the Tableau live account */
	public int transferPointsToLive(String strLiveTableauUserName, 
									String strLiveTableauPassword,
									long nVIPCash,
									long nExperiencePoints) throws IOException {

		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream pointsTransferRequestOutputStream = requestSocket.getOutputStream();
		pointsTransferRequestOutputStream.flush();
		InputStream pointsTransferResponseInputStream = requestSocket.getInputStream();

		RDSTransferPointsToLive rdsTransferPointsToLive = 
			new RDSTransferPointsToLive(strLiveTableauUserName, 
										strLiveTableauPassword, 
										nVIPCash, 
										nExperiencePoints);

		ByteBuffer pointsTransferRequestBuffer = ByteBuffer.allocate(rdsTransferPointsToLive.GetSize());
		rdsTransferPointsToLive.Serialize(pointsTransferRequestBuffer);
		pointsTransferRequestOutputStream.write(pointsTransferRequestBuffer.array());

		// Send the message
		pointsTransferRequestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(pointsTransferResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSPointsTransferredToLive rdsPointsTransferredToLive = new RDSPointsTransferredToLive();
		
		// Status 0 is a transfer made, so without a complete response the status is 1
		byte bStatus = 1;
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsPointsTransferredToLive.DeSerialize(responseBuffer);
			bStatus = rdsPointsTransferredToLive.bStatus;
		}
		
		return bStatus;
	}

	/** Sends the device's global achievement data and bankroll to the server and stores the
		account data the server returns.
	
		@param strAndroidID The device's Android ID */	
	public void syncGlobalAchievements(String strAndroidID, DbAdapter mDbHelper) throws IOException
	{
		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream requestOutputStream = requestSocket.getOutputStream();
		requestOutputStream.flush();
		InputStream responseInputStream = requestSocket.getInputStream();

		RDSRequestLatestClientVersionWithBankroll rdsRequestLatestClientVersionWithBankroll = 
			new RDSRequestLatestClientVersionWithBankroll(strAndroidID);
		rdsRequestLatestClientVersionWithBankroll.progress = mDbHelper.getAchievementData("global");
		rdsRequestLatestClientVersionWithBankroll.dreamworldBankroll = mDbHelper.getBankRoll();
		rdsRequestLatestClientVersionWithBankroll.achievementPoints = mDbHelper.getTotalAchievementPoints();
		rdsRequestLatestClientVersionWithBankroll.purchasedAchievementPoints = mDbHelper.getPurchasedPoints();
		rdsRequestLatestClientVersionWithBankroll.realworldBankroll = mDbHelper.getSettingInt("synced");
		rdsRequestLatestClientVersionWithBankroll.bIsIPad = RDSRequestLatestClientVersionWithBankroll.IS_ANDROID;

		// Set the username to blank so the caller of this routine can later know the server called back
		mDbHelper.setUsername("");
		// Set has valid account to false so the caller of this routine can later know the server called back
		mDbHelper.setHasValidAccount(false);
		
		ByteBuffer requestLatestClientVersionWithBankrollRequestBuffer = ByteBuffer.allocate(rdsRequestLatestClientVersionWithBankroll.GetSize());
		rdsRequestLatestClientVersionWithBankroll.Serialize(requestLatestClientVersionWithBankrollRequestBuffer);
		requestOutputStream.write(requestLatestClientVersionWithBankrollRequestBuffer.array());

		// Send the message
		requestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(responseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSClientVersionResponseWithBankroll rdsClientVersionResponseWithBankroll = new RDSClientVersionResponseWithBankroll();
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsClientVersionResponseWithBankroll.DeSerialize(responseBuffer);
			
			// Mark the data as synced, now that the server has answered
			mDbHelper.setSetting("synced", 1);

			String strUsername = new String(rdsClientVersionResponseWithBankroll.username);

			// Strip the trailing null padding
			while (strUsername.length() > 0 &&
				   strUsername.charAt(strUsername.length() - 1) == 0) {
				strUsername = strUsername.substring(0, strUsername.length() - 1);
			}
			
			mDbHelper.setUsername(strUsername);
				
			Thread.dumpStack();

			if (strUsername.length() > 0) {
				mDbHelper.setAchievementData(longArrayToString(rdsClientVersionResponseWithBankroll.progress), "global");
				mDbHelper.setTotalAchievementPoints(rdsClientVersionResponseWithBankroll.achievementPoints);
				mDbHelper.setBankRoll(rdsClientVersionResponseWithBankroll.dreamworldBankroll);
				mDbHelper.setPurchasedPoints(rdsClientVersionResponseWithBankroll.purchasedAchievementPoints);

 				if(rdsClientVersionResponseWithBankroll.validAccount == 0) {
 					mDbHelper.setHasValidAccount(false);
 				} else {
 					mDbHelper.setHasValidAccount(true);
				}
			}
		}
	}

	/** Sends the achievement data for slot-specific achievements to the server
	
	   	@param strSlotPackageName The package name of the slot
		@param nGameID  The game ID of the slot
		@param strUsername The username */		
	public void syncSlotAchievements
	(String strSlotPackageName, int nGameID, String strUsername, DbAdapter mDbHelper) 
		throws IOException 
	{		
		String strSlotName = strSlotPackageName.replace("com.zalraro.", "");

		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream requestOutputStream = requestSocket.getOutputStream();
		requestOutputStream.flush();
		InputStream responseInputStream = requestSocket.getInputStream();

		RDSSendGameAchievements rdsSendGameAchievements = 
			new RDSSendGameAchievements(strUsername);
		rdsSendGameAchievements.progress = mDbHelper.getAchievementData(strSlotName);
		rdsSendGameAchievements.gameID = nGameID;
		
		ByteBuffer sendGameAchievementRequestBuffer = ByteBuffer.allocate(rdsSendGameAchievements.GetSize());
		rdsSendGameAchievements.Serialize(sendGameAchievementRequestBuffer);
		requestOutputStream.write(sendGameAchievementRequestBuffer.array());

		// Send the message
		requestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(responseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSGameAchievementsResponse rdsGameAchievementsResponse = new RDSGameAchievementsResponse();
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsGameAchievementsResponse.DeSerialize(responseBuffer);
 
			mDbHelper.setAchievementData(longArrayToString(rdsGameAchievementsResponse.progress), strSlotName);
		}
	}

	/** Contacts the server with a promo code to redeem a free slot.

		@param nSlotID The game ID of the slot desired to play after redeeming the code
  		@param strCode The promotional code to use against a free slot ownership offer
  		
  		@return The status returned by the server, or 4 if no complete response was received */
	public int redeemPromoCode(int nSlotID, String strCode) throws IOException {

		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream promoCodeRequestOutputStream = requestSocket.getOutputStream();
		promoCodeRequestOutputStream.flush();
		InputStream promoCodeResponseInputStream = requestSocket.getInputStream();

		RDSRedemptionCodeRequest rdsPromoCodeRequest = 
			new RDSRedemptionCodeRequest(nSlotID, strCode);
		
		ByteBuffer promoCodeRequestBuffer = ByteBuffer.allocate(rdsPromoCodeRequest.GetSize());
		rdsPromoCodeRequest.Serialize(promoCodeRequestBuffer);
		promoCodeRequestOutputStream.write(promoCodeRequestBuffer.array());
		
		// Send the message
		promoCodeRequestOutputStream.flush();
		
		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(promoCodeResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSFreeSlotResponse rdsFreeSlotResponse = new RDSFreeSlotResponse();
		
		byte bStatus = 4;
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsFreeSlotResponse.DeSerialize(responseBuffer);
			bStatus = rdsFreeSlotResponse.bStatus;
		}
		
		return bStatus;
	}
	
	/** Asks the server to redeem a free slot

		@param nSlotID The game ID of the slot desired to play
  		@return The status returned by the server, or 2 if no complete response was received */
	public int redeemFreeSlot(int nSlotID) throws IOException {

		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream freeSlotRequestOutputStream = requestSocket.getOutputStream();
		freeSlotRequestOutputStream.flush();
		InputStream freeSlotResponseInputStream = requestSocket.getInputStream();
		RDSAndroidFreeSlotRequest rdsAndroidFreeSlotRequest = 
			new RDSAndroidFreeSlotRequest(nSlotID);
		
		ByteBuffer freeSlotRequestBuffer = ByteBuffer.allocate(rdsAndroidFreeSlotRequest.GetSize());
		rdsAndroidFreeSlotRequest.Serialize(freeSlotRequestBuffer);
		freeSlotRequestOutputStream.write(freeSlotRequestBuffer.array());
		

		// Send the message
		freeSlotRequestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(freeSlotResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSFreeSlotResponse rdsFreeSlotResponse = new RDSFreeSlotResponse();
		
		byte bStatus = 2;
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsFreeSlotResponse.DeSerialize(responseBuffer);
			bStatus = rdsFreeSlotResponse.bStatus;
		}
		
		return bStatus;
	}
	
	/** Asks the server whether the player owns a slot

		@param nSlotID The game ID of the slot
  		@param strUsername The username  		
  		@return True if the player, according to the server, owns the slot */
	public boolean queryFreeSlot(int nSlotID, String strUsername) throws IOException {

		int currOffset = 0;
		int tempBytesReceived;
		int numBytesForBuffer = -1;

		byte [] recvMessage = new byte[4096];
		
		// Connect to the Ree Deal server
		InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
		Socket requestSocket = new Socket();
		requestSocket.connect(socketAddress, SOCKET_TIMEOUT);
		OutputStream freeSlotRequestOutputStream = requestSocket.getOutputStream();
		freeSlotRequestOutputStream.flush();
		InputStream freeSlotResponseInputStream = requestSocket.getInputStream();
		RDSGameOwnershipRequest rdsGameOwnershipRequest = 
			new RDSGameOwnershipRequest(nSlotID, strUsername);
		
		ByteBuffer freeSlotRequestBuffer = ByteBuffer.allocate(rdsGameOwnershipRequest.GetSize());
		rdsGameOwnershipRequest.Serialize(freeSlotRequestBuffer);
		freeSlotRequestOutputStream.write(freeSlotRequestBuffer.array());

		// Send the message
		freeSlotRequestOutputStream.flush();

		// Get the reply messages... first, set up the temp variables to receive messages
		tempBytesReceived = readReply(freeSlotResponseInputStream, recvMessage);

		// We have 4 bytes, see if we know how many bytes to receive
		if (tempBytesReceived >= 4 && numBytesForBuffer == -1) {
			// Get the first 4 bytes' value, which is how many bytes the receiving buffer will need
			int zeroth = recvMessage[0] & 0xFF;
			int first = recvMessage[1] & 0xFF;
			int second = recvMessage[2] & 0xFF;
			int third = recvMessage[3] & 0xFF;
			numBytesForBuffer = (zeroth << 24) + (first << 16) + (second << 8) + third;
		}
	
		RDSGameOwnershipResponse rdsGameOwnershipResponse = new RDSGameOwnershipResponse();
		
		boolean isOwned = false;
		if (numBytesForBuffer != -1 && tempBytesReceived + currOffset >= numBytesForBuffer) {
			// Process the client buffer
			ByteBuffer responseBuffer = ByteBuffer.wrap(recvMessage);
			rdsGameOwnershipResponse.DeSerialize(responseBuffer);
			isOwned = (rdsGameOwnershipResponse.bStatus == 1);
		}
		
		return isOwned;
	}


	/****************************************************************************************
	 * Convenience functions
	 */

	// Convenience function to convert an array of long's to a string representation separated by comma
	public String longArrayToString(long [] array)
	{
		String ret = "";
		
		String delimiter = "";
		for (int i = 0; i < array.length; ++i) {
			ret = ret + delimiter + array[i];
			delimiter = ",";
		}
		
		return ret;
	}

	// Convenience function to convert the username or password fields into an array of bytes capable
	// of being sent to the server.  Truncates the string into the size of the byte array and pads the
	// remaining unused bytes with 0.
	void copyStringToByteArray (String stringToCopy, byte [] outputArray)
	{
		byte [] stringBytes = stringToCopy.getBytes();
		
		for (int i = 0; i < outputArray.length; ++i) {
			if (stringBytes.length > i) {
				outputArray[i] = stringBytes[i];
			} else {
				outputArray[i] = 0;
			}
		}		
	}

	// Reads the reply into recvMessage until the size in its first 4 bytes has arrived, the buffer
	// is full or the server ends the connection, as a reply may come in several pieces.  Each
	// connection carries one request and its reply, so the stream, and with it the socket, is
	// closed here.  Returns the number of bytes read.
	int readReply(InputStream responseInputStream, byte [] recvMessage) throws IOException
	{
		int received = 0;
		try {
			int bytesRead = 0;
			while (bytesRead != -1 && received < recvMessage.length &&
				   (received < 4 || received < ByteBuffer.wrap(recvMessage).getInt())) {
				bytesRead = responseInputStream.read(recvMessage, received, recvMessage.length - received);
				received += Math.max(bytesRead, 0);
			}
		} finally {
			responseInputStream.close();
		}
		return received;
	}

	/***********Tournament List Request************************/
	public class RDSTournamentListRequest extends ServerMessageObject
	{
		public RDSTournamentListRequest() {			
			size = 38;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TOURNAMENT_LIST_REQUEST;
		}

		@Override
	    public int GetSize()
		{
			return 38; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(userBytes);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(userBytes);
		}
	}

	/***********Tournament List Response************************/
	public class RDSTournamentListResponse extends ServerMessageObject
	{
		// The maximum number of tournaments in a list response.  tournamentIDs
		// array sizes and supporting associated arrays here must use this size.
		public static final int MAX_TOURNAMENT_COUNT = 20;
		
		public int tournamentIDs [];
		public int tournamentGameTypes [];
		
		// Each tournament start time is sent as a 15-byte YYYYMMDDhhmmss string.
		public byte [][] tournamentStartTimes;
		public byte [] tournamentDurationHours;
		public int [] tournamentEntryCount;
		public byte [] tournamentCompleted;
		public byte [] hasPlayerEnteredTournament;
		
		public RDSTournamentListResponse()
		{			
			tournamentIDs = new int [MAX_TOURNAMENT_COUNT];
			tournamentGameTypes = new int[MAX_TOURNAMENT_COUNT];
			tournamentStartTimes = new byte[MAX_TOURNAMENT_COUNT][15];
			tournamentDurationHours = new byte[MAX_TOURNAMENT_COUNT];
			tournamentEntryCount = new int[MAX_TOURNAMENT_COUNT];
			tournamentCompleted = new byte[MAX_TOURNAMENT_COUNT];
			hasPlayerEnteredTournament = new byte[MAX_TOURNAMENT_COUNT];
						
			size = 6 + MAX_TOURNAMENT_COUNT * (3 * 4 + 15 + 3 * 1);
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TOURNAMENT_LIST_RESPONSE;
		}

		@Override
	    public int GetSize()
		{
			return 606; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			
			for (int i = 0; i < MAX_TOURNAMENT_COUNT; ++i) {
				buff.putInt(tournamentIDs[i]);
				buff.putInt(tournamentGameTypes[i]);
				buff.put(tournamentStartTimes[i]);
				buff.put(tournamentDurationHours[i]);
				buff.putInt(tournamentEntryCount[i]);
				buff.put(tournamentCompleted[i]);
				buff.put(hasPlayerEnteredTournament[i]);				
			}
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			
			for (int i = 0; i < MAX_TOURNAMENT_COUNT; ++i) {
				tournamentIDs[i] = buff.getInt();
				tournamentGameTypes[i] = buff.getInt();
				buff.get(tournamentStartTimes[i]);
				tournamentDurationHours[i] = buff.get();
				tournamentEntryCount[i] = buff.getInt();
				tournamentCompleted[i] = buff.get();
				hasPlayerEnteredTournament[i] = buff.get();
			}
		}
	}

	/***********Tournament Results Request************************/
	public class RDSTournamentResultsRequest extends ServerMessageObject
	{
		public int tournamentId = 0;

		public RDSTournamentResultsRequest(int nTournID)
		{
			tournamentId = nTournID;
			size = 42;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TOURNAMENT_RESULTS_REQUEST;
		}

		@Override
	    public int GetSize()
		{
			return 42; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.putInt(tournamentId);
			buff.put(userBytes);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			tournamentId = buff.getInt();
			buff.get(userBytes);
		}
	}

	public class RDSTournamentEntrySubmitRequest extends ServerMessageObject
	{
		int tournamentID = 0;
		byte [] username;
		int score = 0;
		long buyIn = 0;

		public RDSTournamentEntrySubmitRequest(int nTournamentID, int nScore, String strUsername, int nBuyIn)
		{
			username = new byte[32];
			
			size = 54;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TOURNAMENT_ENTRY_SUBMIT_REQUEST;
			
			tournamentID = nTournamentID;
			score = nScore;

			copyStringToByteArray(strUsername, username);
			buyIn = nBuyIn;
		}

		@Override
	    public int GetSize()
		{
			return 54;
		}

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.putInt(tournamentID);
			buff.put(username);
			buff.putInt(score);
			buff.putLong(buyIn);
			
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			tournamentID = buff.getInt();
			buff.get(username);
			score = buff.getInt();
			buyIn = buff.getLong();
		}
	}
	
	public class RDSCreateUserRequest extends ServerMessageObject
	{
		public byte [] deviceIDStr;
		public byte [] username;
		public byte [] password;
		
		public RDSCreateUserRequest(String strTableauID, String strTableauPassword, String strAndroidID)
		{

			deviceIDStr = new byte[40];
			username = new byte[32];
			password = new byte[32];

			copyStringToByteArray(strTableauID, username);
			copyStringToByteArray(strTableauPassword, password);
			copyStringToByteArray(strAndroidID, deviceIDStr);
			
			size = 110;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_CREATE_USER_REQUEST;
		}

		@Override
	    public int GetSize()
		{
			return 110;
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(deviceIDStr);
			buff.put(username);
			buff.put(password);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(deviceIDStr);
			buff.get(username);
			buff.get(password);
		}
	}

	public class RDSCreateUserResponse extends ServerMessageObject
	{
		public byte [] username;
		public byte bStatus;
		
		public RDSCreateUserResponse()
		{
			username = new byte[32];

			
			size = 39;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_CREATE_USER_RESPONSE;
		}

		@Override
	    public int GetSize()
		{
			return 39;
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(username);
			buff.put(bStatus);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(username);
			bStatus = buff.get();
		}
	}

	public class RDSTournamentResultsResponse extends ServerMessageObject
	{
		public static final int MAX_PLACE_COUNT = 10;

		public int tournamentID = 0;
		public byte tournamentStatus = 0;
		public int tournamentGameType = 0;
		public int playerScore = 0;
		public int playerPlace = 0;
		public byte isEnterable = 0;
		public byte isOKForPlayerToEnter = 0;
		
		public byte [][] names;
		public int [] scores;
		
		public RDSTournamentResultsResponse()
		{
			names = new byte[MAX_PLACE_COUNT][16];
			scores = new int[MAX_PLACE_COUNT];

			size = 6 + (4 + 1 + 4 + 4 + 4 + 1 + 1 + MAX_PLACE_COUNT * (16 + 4));
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TOURNAMENT_RESULTS_RESPONSE;
		}

		@Override
	    public int GetSize()
		{
			return 225;
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			
			buff.putInt(tournamentID);
			buff.put(tournamentStatus);
			buff.putInt(tournamentGameType);
			buff.putInt(playerScore);
			buff.putInt(playerPlace);
			buff.put(isEnterable);
			buff.put(isOKForPlayerToEnter);
			
			for (int i = 0; i < MAX_PLACE_COUNT; ++i) {
				buff.put(names[i]);
				buff.putInt(scores[i]);
			}
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			
			tournamentID = buff.getInt();
			tournamentStatus = buff.get();
			tournamentGameType = buff.getInt();
			playerScore = buff.getInt();
			playerPlace = buff.getInt();
			isEnterable = buff.get();
			isOKForPlayerToEnter = buff.get();

			for (int i = 0; i < MAX_PLACE_COUNT; ++i) {
				buff.get(names[i]);
				scores[i] = buff.getInt();
			}
		}
	}

	public class RDSTournamentWinningsRequest extends ServerMessageObject
	{
		public byte [] username;
		
		public RDSTournamentWinningsRequest(String strUsername)
		{
			username = new byte[32];
			
			size = 6 + 32;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TOURNAMENT_WINNINGS_REQUEST;
			
			copyStringToByteArray(strUsername, username);
		}

		@Override
	    public int GetSize()
		{
			return 38;
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(username);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(username);
		}
	}
	
	public class RDSTournamentWinningsResponse extends ServerMessageObject
	{
		public static final int MAX_TOURNAMENT_COUNT = 10;

		public int [] tournamentIDs;
		public int [] gameIDs;
		public int [] places;
		public long [] winnings;
		public int [] achievementPoints;
		public byte [] freeSlots;
		
		public RDSTournamentWinningsResponse()
		{
			tournamentIDs = new int[MAX_TOURNAMENT_COUNT];
			gameIDs = new int[MAX_TOURNAMENT_COUNT];
			places = new int[MAX_TOURNAMENT_COUNT];
			winnings = new long[MAX_TOURNAMENT_COUNT];
			achievementPoints = new int[MAX_TOURNAMENT_COUNT];
			freeSlots = new byte[MAX_TOURNAMENT_COUNT];
			
			size =  6 + MAX_TOURNAMENT_COUNT * (4 + 4 + 4 + 8 + 4 + 1);
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TOURNAMENT_WINNINGS_RESPONSE;
		}

		@Override
	    public int GetSize()
		{
			return 256;
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			
			for (int i = 0; i < MAX_TOURNAMENT_COUNT; ++i) {
				buff.putInt(tournamentIDs[i]);
				buff.putInt(gameIDs[i]);
				buff.putInt(places[i]);
				buff.putLong(winnings[i]);
				buff.putInt(achievementPoints[i]);
				buff.put(freeSlots[i]);
			}
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			
			for (int i = 0; i < MAX_TOURNAMENT_COUNT; ++i) {
				tournamentIDs[i] = buff.getInt();
				gameIDs[i] = buff.getInt();
				places[i] = buff.getInt();
				winnings[i] = buff.getLong();
				achievementPoints[i] = buff.getInt();
				freeSlots[i] = buff.get();
			}
		}
	}

	public class RDSTransferPointsToLive extends ServerMessageObject
	{
		public byte [] username;
		public byte [] password;
		public long vip;
		public long exp;
		
		public RDSTransferPointsToLive(String strLiveTableauUserName, 
									   String strLiveTableauPassword,
									   long nVIPCash,
									   long nExperiencePoints)
		{
			username = new byte[100];
			password = new byte[16];
			
			size = 6 + 8 + 8 + 100 + 16;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_TRANSFER_POINTS_TO_LIVE;
			
			vip = nVIPCash;
			exp = nExperiencePoints;
			copyStringToByteArray(strLiveTableauUserName, username);
			copyStringToByteArray(strLiveTableauPassword, password);
		}

		@Override
	    public int GetSize()
		{
			return 138;
		}

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.putLong(vip);
			buff.putLong(exp);
			
			buff.put(username);
			buff.put(password);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);

			vip = buff.getLong();
			exp = buff.getLong();
			
			buff.get(username);
			buff.get(password); 
		}
	}
		
	public class RDSPointsTransferredToLive extends ServerMessageObject
	{
		byte bStatus = 0;

		public RDSPointsTransferredToLive()
		{
			size = 6 + 1;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_POINTS_TRANSFERRED_TO_LIVE;
		}

		@Override
	    public int GetSize()
		{
			return 7;
		}

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			
			buff.put(bStatus);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);

			bStatus = buff.get();
		}
	}

	public class RDSRequestLatestClientVersionWithBankroll extends ServerMessageObject
	{
		public final static byte IS_ANDROID = 2;

		public byte [] deviceIDStr;	
		long realworldBankroll = 0;
		long dreamworldBankroll = 0;
		int achievementPoints = 0;
		int purchasedAchievementPoints = 0;

		long [] progress;
		byte bIsIPad;
		
		public RDSRequestLatestClientVersionWithBankroll(String strAndroidID)
		{
			deviceIDStr = new byte[40];
			progress = new long[35];
			
			size = 351;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_REQUEST_LATEST_CLIENT_VERSION_WITH_BANKROLL;

			copyStringToByteArray(strAndroidID, deviceIDStr);
		}

		@Override
	    public int GetSize()
		{
			return 351; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(deviceIDStr);
			buff.putLong(realworldBankroll);
			buff.putLong(dreamworldBankroll);			
			
			for (int i = 0; i < 35; ++i) {
				buff.putLong(progress[i]);
			}

			buff.putInt(achievementPoints);
			buff.putInt(purchasedAchievementPoints);
			buff.put(bIsIPad);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(deviceIDStr);
			realworldBankroll = buff.getLong();
			dreamworldBankroll = buff.getLong();

			for (int i = 0; i < 35; ++i) {
				progress[i] = buff.getLong();
			}

			achievementPoints = buff.getInt();
			purchasedAchievementPoints = buff.getInt();
			bIsIPad = buff.get();
		}
	}

	public class RDSClientVersionResponseWithBankroll extends ServerMessageObject
	{
		public byte [] version = new byte[32];
		public byte [] username = new byte[32];
		public byte [] password = new byte[31];

		public byte validAccount = 0;

		long realworldBankroll = 0;
		long dreamworldBankroll = 0;
		long [] progress = new long[35];
		int achievementPoints = 0;
		int purchasedAchievementPoints = 0;
		int freeSlots = 0;
		
		public RDSClientVersionResponseWithBankroll()
		{
			size = 410;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_CLIENT_VERSION_RESPONSE_WITH_BANKROLL;
		}

		@Override
	    public int GetSize()
		{
			return 410; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(version);
			buff.put(username);
			buff.put(password);
			buff.put(validAccount);
			buff.putLong(realworldBankroll);
			buff.putLong(dreamworldBankroll);
			for (int i = 0; i < 35; ++i) {
				buff.putLong(progress[i]);
			}
			buff.putInt(achievementPoints);
			buff.putInt(purchasedAchievementPoints);
			buff.putInt(freeSlots);
		}

		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(version);
			buff.get(username);
			buff.get(password);
			validAccount = buff.get();
			
			realworldBankroll = buff.getLong();
			dreamworldBankroll = buff.getLong();
			
			for (int i = 0; i < 35; ++i) {
				progress[i] = buff.getLong();
			}

			achievementPoints = buff.getInt();
			purchasedAchievementPoints = buff.getInt();
			freeSlots = buff.getInt();
		}
	}
	
	public class RDSAndroidFreeSlotRequest extends ServerMessageObject
	{
		public int gameID; // int representing the game

		public RDSAndroidFreeSlotRequest(int nSlotID)
		{
			size = 42;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_ANDROID_FREE_SLOT_REQUEST;
			
			gameID = nSlotID;
		}

		@Override
	    public int GetSize()
		{
			return 42; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(userBytes);
			buff.putInt(gameID);
		}
		
		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(userBytes);
			gameID = buff.getInt();
		}

	}

	public class RDSFreeSlotResponse extends ServerMessageObject
	{
		public int gameID = 0;
		public byte bStatus = 0; 
		public int freeSlots = 0;

		public RDSFreeSlotResponse()
		{
			size = 15;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_FREE_SLOT_RESPONSE;
		}

		@Override
	    public int GetSize()
		{
			return 15; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.putInt(gameID);
			buff.put(bStatus);
			buff.putInt(freeSlots);
		}
		
		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			gameID = buff.getInt();
			bStatus = buff.get();
			freeSlots = buff.getInt();
		}

	}

	public class RDSGameOwnershipRequest extends ServerMessageObject
	{
		public int gameID; // int representing the game
		public byte [] username;

		public RDSGameOwnershipRequest(int nSlotID, String strUsername)
		{
			username = new byte[32];
			
			size = 42;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_GAME_OWNERSHIP_REQUEST;
			
			gameID = nSlotID;
			copyStringToByteArray(strUsername, username);
		}

		@Override
	    public int GetSize()
		{
			return 42; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(userBytes);
			buff.putInt(gameID);
		}
		
		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(userBytes);
			gameID = buff.getInt();
		}
	}

	public class RDSRedemptionCodeRequest extends ServerMessageObject
	{
		public int gameID; // int representing the game
		public byte [] code;
		
		public RDSRedemptionCodeRequest(int nSlotID, String strCode)
		{
			code = new byte[20];
			
			size = 42 + 20;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_REDEMPTION_CODE_REQUEST;
			
			gameID = nSlotID;
			copyStringToByteArray(strCode, code);
		}

		@Override
	    public int GetSize()
		{
			return 62; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(userBytes);
			buff.putInt(gameID);
			buff.put(code);
		}
		
		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			buff.get(userBytes);
			gameID = buff.getInt();
			buff.get(code);
		}
	}

	public class RDSGameOwnershipResponse extends ServerMessageObject
	{
		public byte bStatus = 0;

		public RDSGameOwnershipResponse()
		{
			size = 7;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_GAME_OWNERSHIP_RESPONSE;
		}

		@Override
	    public int GetSize()
		{
			return 7; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.put(bStatus);
		}
		
		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			bStatus = buff.get();
		}

	}
	
	public class RDSSendGameAchievements extends ServerMessageObject
	{
		public int gameID;
		public long [] progress;
		public byte [] username;
		
		public RDSSendGameAchievements(String strUsername)
		{
			progress = new long[25];
			username = new byte[32];
			
			size = 250 - 8;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_SEND_GAME_ACHIEVEMENTS;
			copyStringToByteArray(strUsername, username);
		}

		@Override
	    public int GetSize()
		{
			return 242; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.putInt(gameID);
			for (int i = 0; i < 25; ++i) {
				buff.putLong(progress[i]);
			}
			buff.put(username);
		}
		
		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			gameID = buff.getInt();
			for (int i = 0; i < 25; ++i) {
				progress[i] = buff.getLong();
			}
			buff.get(username);
		}

	}

	public class RDSGameAchievementsResponse extends ServerMessageObject
	{
		public int gameID;
		public int version;
		public long [] progress;
		public byte owned;
		
		public RDSGameAchievementsResponse()
		{
			progress = new long[25];
			
			size = 215;
			type = MESSAGE_TYPE_REEL_DEAL_SLOTS;
			subType = RDS_SUB_TYPE_GAME_ACHIEVEMENTS_RESPONSE;
		}

		@Override
	    public int GetSize()
		{
			return 215; 
		}		

		@Override
		public void Serialize(ByteBuffer buff)
		{
			super.Serialize(buff);
			buff.putInt(gameID);
			buff.putInt(version);
			for (int i = 0; i < 25; ++i) {
				buff.putLong(progress[i]);
			}
			buff.put(owned);
		}
		
		@Override
		public void DeSerialize(ByteBuffer buff)
		{
			super.DeSerialize(buff);
			gameID = buff.getInt();
			version = buff.getInt();
			for (int i = 0; i < 25; ++i) {
				progress[i] = buff.getLong();
			}
			owned = buff.get();
		}

	}

	/**
	 * An object matching the header and size information of a message sent to/from the Ree Deal server
	 *
	 */
	public class ServerMessageObject implements ServerObjectConstants
	{		
		public int size = 6;
		public byte type = 0;
		public byte subType = 0;

		// returns the size of the actual object			
		public int GetSize()
		{
			return 6; 
		}		

		public void Serialize(ByteBuffer buff)
		{
			buff.putInt(size);
			buff.put(type);
			buff.put(subType);
		}

		public void DeSerialize(ByteBuffer buff)
		{
			size = buff.getInt();
			type = buff.get();
			subType = buff.get();
		}
	}
}
