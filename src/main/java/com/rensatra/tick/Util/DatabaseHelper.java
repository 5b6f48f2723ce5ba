package com.rensatra.tick.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensatra.tick.model.StringPair;
import com.rensatra.tick.model.SymbolQuote;
import com.rensatra.tick.model.TickRecord;

import java.util.ArrayList;

/**
 * This is an DatabaseHelper object
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String databaseName = "Sample Trade".replace(" ", "_") + AppState.userId.replace(" ", "_");
	private static final int databaseVersion = 11;

	private String accountTable = "account";
	private String accNameColumn = "accName";
	private String accNumberColumn = "accNumber";
	private String userIdColumn = "userID";
	private String scripColumn = "scrip";

	private String scripTable = "tbl_scrip_data";
	private String marketNameColumn = "market_name";
	private String scripNameColumn = "scrip";
	private String symbolNameColumn = "symbol_name";
	private String sectorNameColumn = "sector_name";

	private String contractTable = "tbl_contract_data";
	private String contractColumn = "contract";
	private String typeColumn = "type";
	private String exchangeColumn = "exchange";
	private String maturityMYColumn = "maturityMY";
	private String maturityDateColumn = "maturityDate";
	private String dateColumn = "date";

	private String loadDateTable = "tbl_last_load_date";
	private String loadDateScripColumn = "load_date_scrip";
	private String loadDateContractColumn = "load_date_contract";
	private String loadDateTimeScripColumn = "load_date_time_scrip";

	/**
	 * Constructor
	 * @param context application context
	 */
	public DatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}



	/**
	 * Gets a account information
	 * @param uId: user identifier
	 * @return StringPair object holds the information of account
	 */
	public StringPair getAccount(String uId) {
		SQLiteDatabase db = this.getReadableDatabase();
		StringPair Result = new StringPair();
		Cursor cursor = db.query(accountTable, new String[] {accNumberColumn,accNameColumn}, userIdColumn + "=?", new String[] {String.valueOf(uId)}, null, null, null, null);
		if (cursor != null) cursor.moveToFirst();
		try {
			Result = new StringPair(cursor.getString(0),cursor.getString(1));
		} catch (Exception e) {
		                            e.printStackTrace();
		                           }
		return Result;
	}

    
	/**
	 * Deletes all available scrips
	 */
	public void clearScrips() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+ scripTable);
	}

	/**
	 * Deletes all available contracts
	 */
	public void clearContracts() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+ contractTable);
	}

    /**
     * Insert an account in database
     * @param data StringPair object which contains account number and account name
     * @param userId: User identifier
     */
	public void saveAccount(StringPair data, String userId){ 
		 Cursor mCursor = this.getWritableDatabase().rawQuery("Select * from "+accountTable+" where userID='" + userId + "'", null);
		
		 if(mCursor.getCount()==0){
			 	SQLiteDatabase db = this.getWritableDatabase();
			 	
			 	ContentValues values = new ContentValues();
			 	values.put(userIdColumn, AppState.userId);
			 	values.put(accNumberColumn, data.getFirst());
			 	values.put(accNameColumn, data.getSecond());
			 	values.put(scripColumn, "");
				db.insert(accountTable, null, values);
			 
		 }
		 else{
			 	SQLiteDatabase db = this.getWritableDatabase();
			 	ContentValues values = new ContentValues();
			 	values.put(userIdColumn, AppState.userId);
				values.put(accNumberColumn, data.getFirst());
				values.put(accNameColumn, data.getSecond());
			 	db.update(accountTable, values, userIdColumn + " = ?",
                             new String[] { String.valueOf(AppState.userId) });
		 }
		 mCursor.close();
	}
/**
     * Update scrip in database table
     * @param userId: User identifier
     * @param scripName scrip's name to be updated
     */
	public void updateScrip(String userId, String scripName){
		Cursor mCursor = this.getWritableDatabase().rawQuery("Select * from "+ accountTable +" where userID='" + userId + "'", null);
		StringPair accData = getAccount(userId);
		if(mCursor.getCount() == 0){
				SQLiteDatabase db = this.getWritableDatabase();
			 	ContentValues values = new ContentValues();
			 	values.put(userIdColumn, AppState.userId);
			 	values.put(accNumberColumn, accData.getFirst());
			 	values.put(accNameColumn, accData.getSecond());
			 	values.put(scripColumn, scripName);
				db.insert(accountTable, null, values);
		}
		else{
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(userIdColumn, AppState.userId);
				values.put(accNumberColumn, accData.getFirst());
				values.put(accNameColumn, accData.getSecond());
				values.put(scripColumn, scripName);
				Helpers.log("These Rows are affected from updateScrip Operation: " + db.update(accountTable, values, userIdColumn + " = ?", new String[] { String.valueOf(AppState.userId) }));
				db.update(accountTable, values, userIdColumn + " = ?",
                             new String[] { String.valueOf(AppState.userId) });
		}
		mCursor.close();
	}
	/**
	 * Insert scrips in database table
	 * @param marketName market's name
	 * @param scrip scrip's name
	 * @param symbolName symbol's name
	 * @param sectorName sector's name
	 */
	public void insertScrip(String marketName, String scrip, String symbolName, String sectorName) {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
		 
		 	ContentValues values = new ContentValues();
		 	values.put(marketNameColumn, marketName);
		 	values.put(scripNameColumn, scrip);
		 	values.put(symbolNameColumn, symbolName);
		 	values.put(sectorNameColumn, sectorName);
		 	
		 	// Inserting Row
		 	db.insert(scripTable, null, values);
			db.close(); 
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Insert a contract in database table
	 * @param contract contract name
	 * @param type contract's type
	 * @param exchange exchange name in which contract is being traded
	 * @param maturityMY maturity month and year of contract
	 * @param maturityDate maturity date of contract
	 * @param date date of trade
	 */
	public void insertContract(String contract, String type, String exchange, String maturityMY, String maturityDate, String date) {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
		 
		 	ContentValues values = new ContentValues();
		 	values.put(contractColumn, contract);
		 	values.put(typeColumn, type);
		 	values.put(exchangeColumn, exchange);
		 	values.put(maturityMYColumn, maturityMY);
		 	values.put(maturityDateColumn, maturityDate);
		 	values.put(dateColumn, date);
		 	
		 	// Inserting Row
		 	db.insert(contractTable, null, values);
			db.close(); 
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Gets scrip name in database table
	 * @param userId: User identifier
	 * @return String contains scrip's name
	 */
	public String getScripName(String userId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(accountTable, new String[] {accNumberColumn,accNameColumn,scripColumn}, userIdColumn + "=?", new String[] {String.valueOf(userId)}, null, null, null, null);
		if (cursor != null) cursor.moveToFirst();
		String scrip = "";
		try {
			scrip = cursor.getString(2);
		} catch (Exception e) {
		                            e.printStackTrace();
		                           }
		return scrip;
	}

	
	
	 /**
     * Loads all available scrips and add into map. 
     */
	public void loadScrips(){
		String selectQuery = "SELECT * FROM " + scripTable;
    	
    	SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        // clear data
        AppState.scripSymbols.clear();
        AppState.scripNames.clear();
        AppState.scripList.clear();
        AppState.scripMap.clear();
        AppState.scripsByMarket.clear();
        AppState.scripsBySector.clear();
        
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	SymbolQuote scrip = new SymbolQuote();
            	scrip.setExchange(cursor.getString(0));
            	scrip.setSymbol(cursor.getString(1));
            	scrip.setName(cursor.getString(2));
            	scrip.setSector(cursor.getString(3));
            	
                AppState.scripList.add(scrip);
                AppState.scripSymbols.add(scrip.getSymbol());
                AppState.scripNames.add(scrip.getSymbol() + ":" + scrip.getExchange());
                
                if (AppState.scripsByMarket.containsKey(scrip.getExchange())) {
                	ArrayList temp = AppState.scripsByMarket.get(scrip.getExchange());
                	temp.add(scrip);
                }
                else {
                	ArrayList temp = new ArrayList<SymbolQuote>();
                	temp.add(scrip);
                	AppState.scripsByMarket.put(scrip.getExchange(), temp);
                }
                if (AppState.scripsBySector.containsKey(scrip.getSector())) {
                	ArrayList temp = AppState.scripsBySector.get(scrip.getSector());
                	temp.add(scrip);
                }
                else {
                	ArrayList temp = new ArrayList<SymbolQuote>();
                	temp.add(scrip);
                	AppState.scripsBySector.put(scrip.getSector(), temp);
                }
                
                AppState.scripMap.put(scrip.getKey(), scrip);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
	}

	/**
     * Loads all available contracts and add into map. 
     */
	
	public void loadContracts(){
		String selectQuery = "SELECT * FROM " + contractTable;
    	
    	SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        // clear data
        AppState.contractData.clear();
        AppState.contractNames.clear();
        AppState.contractKeys.clear();
        
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	TickRecord contract = new TickRecord();
            	contract.setCode(cursor.getString(0));
            	contract.setLabel(cursor.getString(1));
            	contract.setSource(cursor.getString(2));
            	contract.setNote(cursor.getString(3));
            	contract.setStatus(cursor.getString(4));
            	contract.setDateText(cursor.getString(5));
            	
            	
                AppState.contractNames.add(contract.getCode());
                AppState.contractKeys.add(contract.getCode() + ":FUT");
                AppState.contractData.add(contract);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
	}
	
		
	/**
	 * Gets count of contracts available in database
	 * @return integer value, which shows number of contracts already loaded
	 */
	public int getContractCount() {
		
		String countQuery = "SELECT COUNT(*) FROM " + contractTable;
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        
        return count;
	}
	
	/**
	 * Resets the date when loads were last completed
	 */
	public void resetLoadDates() {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
		 	db.execSQL("delete from "+ loadDateTable);
		 	
		 	ContentValues values = new ContentValues();
		 	values.put(loadDateScripColumn, "30/10/2015");
		 	values.put(loadDateContractColumn, "30/10/2015");
		 	values.put(loadDateTimeScripColumn, "2015-01-25 1:00:00.000");
			
		 	// Inserting Row in Load Date Table
		 	db.insert(loadDateTable, null, values);
		 	db.close();
		} 
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the date when scrips load was last completed
	 * @param type string value representing type(scrip or contract)
	 * @return string value representing date when scrips load was last completed
	 */
	public String getLoadDate(String type) {
		String lastLoadDate = "";
		String selectQuery = "SELECT * FROM " + loadDateTable;
    	
    	SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                if (type.equalsIgnoreCase("scrip")) {
                	lastLoadDate = cursor.getString(2);
                } 
                else if (type.equalsIgnoreCase("contract")) {
                	lastLoadDate = cursor.getString(1);
                } 
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

		return lastLoadDate;
	}

	/**
	 * Updates the date and time of last scrip load were completed
	 * @param load_date_time new date and time when scrips load was last completed
	 */
	public void updateLoadDateTimeScrip(String load_date_time){
		try{
			getWritableDatabase().execSQL("update " + loadDateTable +" set "+loadDateTimeScripColumn+" = '"+load_date_time+"'");
		} 
		catch(Exception e){
			e.printStackTrace();
		}
	
	}
	/**
	 * Updates the date of last contract load were completed
	 * @param load_date new date when contracts load was completed
	 */
	public void updateLoadDateContract(String load_date){
		try{
			getWritableDatabase().execSQL("update " + loadDateTable +" set "+loadDateContractColumn+" = '"+load_date+"'");
		} 
		catch(Exception e){
			e.printStackTrace();
		}
	
	}
	/**
	 * Prints the previously stored account information
	 * @param userId: User identifier
	 */
	public void printAccounts(String userId){
		Cursor mCursor = this.getWritableDatabase().rawQuery("Select * from " + accountTable + " where userID='" + userId + "'", null);	
		
		if (mCursor.moveToFirst()) {
			do {
				Helpers.log("Username: " + mCursor.getString(0) + " AccountNo: " + mCursor.getString(1)+ " AccountName: " + mCursor.getString(2));
			}while (mCursor.moveToNext());
			mCursor.close();
		}
		

	}

	/**
	 * Called when the database is created for the first time
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_ACCOUNT_TABLE = "CREATE TABLE " + accountTable + "("
				+ userIdColumn + " TEXT," + accNumberColumn + " TEXT,"
				+ accNameColumn + " TEXT," + scripColumn + " TEXT)";
		
		String CREATE_SCRIP_TABLE = "CREATE TABLE " + scripTable + "("
				+ marketNameColumn + " TEXT," + scripNameColumn + " TEXT,"
				+ symbolNameColumn + " TEXT," + sectorNameColumn + " TEXT)";
		
		String CREATE_LOAD_DATE_TABLE = "CREATE TABLE " + loadDateTable + "("
				+ loadDateScripColumn + " TEXT," + loadDateContractColumn + " TEXT,"
				+ loadDateTimeScripColumn + " TEXT)";
		
		String CREATE_CONTRACT_TABLE = "CREATE TABLE " + contractTable + "("
				+ contractColumn + " TEXT," + typeColumn + " TEXT,"
				+ exchangeColumn + " TEXT," + maturityMYColumn + " TEXT," + 
				maturityDateColumn + " TEXT," + dateColumn + " TEXT)";
		
		db.execSQL(CREATE_ACCOUNT_TABLE);
		db.execSQL(CREATE_SCRIP_TABLE);
		db.execSQL(CREATE_LOAD_DATE_TABLE);
		db.execSQL(CREATE_CONTRACT_TABLE);
	}

	/**
	 * Called when the database needs to be upgraded
	*/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + accountTable);
		db.execSQL("DROP TABLE IF EXISTS " + scripTable);
		db.execSQL("DROP TABLE IF EXISTS " + loadDateTable);
		db.execSQL("DROP TABLE IF EXISTS " + contractTable);
		
		// Create tables again
		onCreate(db);
	}


}
