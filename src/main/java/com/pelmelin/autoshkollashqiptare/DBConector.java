package com.pelmelin.autoshkollashqiptare;

import CryptoTools.AesTools;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;

/**
 * SQLiteOpenHelper around the bundled quiz database; every table is built and filled from asset
 * files, with data rows stored as Base64 of AES-encrypted text.
 */
public class DBConector extends SQLiteOpenHelper {
	static final String DB_NAME ="patenta.db"; 
	static String EncyptionKey="AES_KEY_16_CHARS";
	/**
	 * Raising this number makes onUpgrade drop and rebuild every table from the assets on the next
	 * open.
	 */
	public static int DB_VERSION= 2;
	Key key;
	private Context context;
	public SQLiteDatabase db;

	public DBConector(Context context)
	{
		super(context,DB_NAME,null,DB_VERSION);
		this.context=context;
		// Opening here runs onCreate or onUpgrade synchronously in the constructor, so the asset
		// import happens on the calling thread.
		db = getWritableDatabase();
		
	}
		// krijojme db nese ajo nuk ekziston dhe nese ekziston nuk bejme asgje  
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key must be set before any insert step runs, because each of them decrypts with this
		// field.
		key = AesTools.generateKey(EncyptionKey);
		// fillojm transmetuesin
		Intent instalationStateIntent = new Intent("DB_State");
		// vendosim mesazhin
		instalationStateIntent.putExtra("message", "CreatingDB");
		// dergojm mesazhin
 		LocalBroadcastManager.getInstance(context).sendBroadcast(instalationStateIntent);
		
		// krijimi i tabelave 
		KrijoTabelat(db, "krijimiStrukturave.txt");
		// vendosJe te dhanat 
		futTeDhenatEPytjeve(db, "pytjet.txt");
		// Each loader catches its own IOException and SQLException, so one missing or broken asset
		// leaves that table empty while the others still load.
		futTeDhenatEKategorive(db, "kategorite.txt");
		futTeDhenatEFigurave(db, "figurat.txt");
		futTeDhenatEKapitujve(db, "kapituj.txt");
		futTeDhenatENenKapitujve(db,"nenkapituj.txt");
		futTeDhenatEDataNenKapitulli(db, "datanenkapitulli.txt");
		futTeDhenatEReferencaFigurash(db,"referenca_figurash.txt");
		
		// The same Intent is reused, so only the message extra changes between the two broadcasts.
		instalationStateIntent.putExtra("message", "DBCreated");
 		LocalBroadcastManager.getInstance(context).sendBroadcast(instalationStateIntent);
 
		
	}
	// bejme update database nese versioni eshte me i vogel se versioni i aplikacionit
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// celesi duhet per te dekriptuar te dhenat e reja
		key = AesTools.generateKey(EncyptionKey);
		// fillojm transmetuesin
				Intent instalationStateIntent = new Intent("DB_State");
				// vendosim mesazhin
				instalationStateIntent.putExtra("message", "UpgradingDB");
				// dergojm mesazhin
		 		LocalBroadcastManager.getInstance(context).sendBroadcast(instalationStateIntent);
		// Fshijme tabelat ekstiestuse
		db.execSQL("DROP TABLE IF EXISTS pytjet");
		// Only the data tables are dropped; the script creates the result tables IF NOT EXISTS,
		// so the learner's finished tests survive the upgrade.
		db.execSQL("DROP TABLE IF EXISTS kategorite");
		db.execSQL("DROP TABLE IF EXISTS figurat");
		db.execSQL("DROP TABLE IF EXISTS kapitujt");
		db.execSQL("DROP TABLE IF EXISTS nenkapituj");
		db.execSQL("DROP TABLE IF EXISTS datanenkapitulli");
		db.execSQL("DROP TABLE IF EXISTS referenca_figurash");
		// krijimi i tabelave 
		KrijoTabelat(db, "krijimiStrukturave.txt");
		// vendosJe te dhanat 
		futTeDhenatEPytjeve(db, "pytjet.txt");
		futTeDhenatEKategorive(db, "kategorite.txt");
		futTeDhenatEFigurave(db, "figurat.txt");
		futTeDhenatEKapitujve(db, "kapituj.txt");
		futTeDhenatENenKapitujve(db,"nenkapituj.txt");
		futTeDhenatEDataNenKapitulli(db, "datanenkapitulli.txt");
		futTeDhenatEReferencaFigurash(db,"referenca_figurash.txt");
		instalationStateIntent.putExtra("message", "DBUpgraded");
 		LocalBroadcastManager.getInstance(context).sendBroadcast(instalationStateIntent);

	}
	// me saster ndermarrim nje query ne db
	public Cursor MerVlereNgaDB( String query, String[] args) {
		// The caller owns the returned Cursor and must close it.
		return db.rawQuery(query, args);
		}
	// krijimi I tabelave ne baz te dhenash
	private void KrijoTabelat(SQLiteDatabase database, String SqlFile) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int len;
		AssetManager assetManager = context.getAssets();
		
		try {
			InputStream inputStream = assetManager.open(SqlFile);
			 // We have to read the asset file first
		    // otherwise we can't count the lines
		    while ((len = inputStream.read(buf)) != -1)
		        byteArrayOutputStream.write(buf, 0, len);

		    byteArrayOutputStream.close();
		    inputStream.close();
		    // toString uses the platform default charset, while the data loaders decode plaintext
		    // as ISO8859_15.
		    String[] createScript = byteArrayOutputStream.toString().split(";");
		    for (int i = 0; i < createScript.length; i++) {
		    	String sqlStatement = createScript[i].trim();
		    	if (sqlStatement.length() > 0) {
		    		// Empty pieces, such as the text after the last ';', are skipped; the ';'
		    		// removed by split is added back.
		    		database.execSQL(sqlStatement + ";");  
		    	}
		    }
			
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException stops the whole script, but statements that already ran stay applied.
			System.out.println("Sql text File Filed to load..............Besnik");

		}catch (SQLException e) {
			e.printStackTrace();
		}
	}
/**
* futjme te dhenat e pytjeve ne databaz
*/
	private void futTeDhenatEPytjeve(SQLiteDatabase database, String SqlFile) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int len;
		AssetManager assetManager = context.getAssets();
		
		try {
			InputStream inputStream = assetManager.open(SqlFile);
			 // We have to read the asset file first
		    // otherwise we can't count the lines
		    while ((len = inputStream.read(buf)) != -1)
		        byteArrayOutputStream.write(buf, 0, len);

		    byteArrayOutputStream.close();
		    inputStream.close();
		    // pasi lexojme i ndajme ne rreshta sepse mbi cdo rresht ka nje pytje
		    String[] qrs = byteArrayOutputStream.toString().split("\n");
		    for (int i = 0; i < qrs.length; i++) {
		    	// Base64.decode throws IllegalArgumentException on bad input, which neither catch
		    	// handles, so it reaches onCreate or onUpgrade.
		    	byte[] dataEnkryptuar= Base64.decode(qrs[i], Base64.NO_WRAP);
		    	
		    	// A row with fewer '~' fields than the code indexes throws
		    	// ArrayIndexOutOfBoundsException, which is also not caught.
		    	String[] dataPerSecilenElement = new String(AesTools.decryptData(key,dataEnkryptuar),"ISO8859_15").split("~");
		    	ContentValues contentValuespytjeve = new ContentValues();
		    	contentValuespytjeve.put("pytjeID", dataPerSecilenElement[0]);
     				contentValuespytjeve.put("parapytje", dataPerSecilenElement[1]);
     				contentValuespytjeve.put("paspytje", dataPerSecilenElement[2]);
     				contentValuespytjeve.put("vertetesi",dataPerSecilenElement[3]);
     				contentValuespytjeve.put("figureID",dataPerSecilenElement[4]);
     				contentValuespytjeve.put("kategoriID",dataPerSecilenElement[5]);
		    		// insert returns -1 instead of throwing on constraint errors, so rejected rows
		    		// are dropped silently.
		    		database.insert("pytjet", null, contentValuespytjeve);
		    		}
		    
		}catch (IOException e) {
			e.printStackTrace();
			System.out.println("Sql text File Filed to load..............Besnik");
		}catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
/**
* futjme te dhenat e kategorive ne baz te dhenash
*/
private void futTeDhenatEKategorive(SQLiteDatabase database, String SqlFile) {
	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	byte[] buf = new byte[1024];
	int len;
	AssetManager assetManager = context.getAssets();
	
	try {
		InputStream inputStream = assetManager.open(SqlFile);
		 // We have to read the asset file first
	    // otherwise we can't count the lines
	    while ((len = inputStream.read(buf)) != -1)
	        byteArrayOutputStream.write(buf, 0, len);

	    byteArrayOutputStream.close();
	    inputStream.close();
	    // pasi lexojme i ndajme ne rreshta sepse mbi cdo rresht ka nje rekord
	    String[] qrs = byteArrayOutputStream.toString().split("\n");
	    for (int i = 0; i < qrs.length; i++) {
	    	byte[] dataEnkryptuar= Base64.decode(qrs[i], Base64.NO_WRAP);
	    	
	    	String[] dataPerSecilenElement = new String(AesTools.decryptData(key,dataEnkryptuar),"ISO8859_15").split("~");
	    	ContentValues contentValuespytjeve = new ContentValues();
	    	contentValuespytjeve.put("ID", dataPerSecilenElement[0]);
 			contentValuespytjeve.put("emer", dataPerSecilenElement[1]);
 			database.insert("kategorite", null, contentValuespytjeve);
	    		}
	    
	}catch (IOException e) {
		e.printStackTrace();
		System.out.println("Sql text File Filed to load..............Besnik");
	}catch (SQLException e) {
		e.printStackTrace();
	}
	
}
/***
 * futja e te dhanave te figurave ne DB
 */
private void futTeDhenatEFigurave(SQLiteDatabase database, String SqlFile) {
	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	byte[] buf = new byte[1024];
	int len;
	AssetManager assetManager = context.getAssets();
	
	try {
		InputStream inputStream = assetManager.open(SqlFile);
		 // We have to read the asset file first
	    // otherwise we can't count the lines
	    while ((len = inputStream.read(buf)) != -1)
	        byteArrayOutputStream.write(buf, 0, len);

	    byteArrayOutputStream.close();
	    inputStream.close();
	    // pasi lexojme i ndajme ne rreshta sepse mbi cdo rresht ka nje rekord
	    String[] qrs = byteArrayOutputStream.toString().split("\n");
	    for (int i = 0; i < qrs.length; i++) {
	    	byte[] dataEnkryptuar= Base64.decode(qrs[i], Base64.NO_WRAP);
	    	
	    	String[] dataPerSecilenElement = new String(AesTools.decryptData(key,dataEnkryptuar),"ISO8859_15").split("~");
	    	ContentValues contentValuespytjeve = new ContentValues();
	    	contentValuespytjeve.put("figureID", dataPerSecilenElement[0]);
 			contentValuespytjeve.put("titulli", dataPerSecilenElement[1]);
 			contentValuespytjeve.put("pershkrimi", dataPerSecilenElement[2]);
 			contentValuespytjeve.put("kategoriID", dataPerSecilenElement[3]);
 			database.insert("figurat", null, contentValuespytjeve);
	    		}
	    
	}catch (IOException e) {
		e.printStackTrace();
		System.out.println("Sql text File Filed to load..............Besnik");
	}catch (SQLException e) {
		e.printStackTrace();
	}
	
}

/**
 * Fills kapitujt from kapituj.txt; each record splits into kapitullID and emer.
 */
private void futTeDhenatEKapitujve(SQLiteDatabase database, String SqlFile) {
	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	byte[] buf = new byte[1024];
	int len;
	AssetManager assetManager = context.getAssets();
	
	try {
		InputStream inputStream = assetManager.open(SqlFile);
		 // We have to read the asset file first
	    // otherwise we can't count the lines
	    while ((len = inputStream.read(buf)) != -1)
	        byteArrayOutputStream.write(buf, 0, len);

	    byteArrayOutputStream.close();
	    inputStream.close();
	    // pasi lexojme i ndajme ne rreshta sepse mbi cdo rresht ka nje rekord
	    String[] qrs = byteArrayOutputStream.toString().split("\n");
	    for (int i = 0; i < qrs.length; i++) {
	    	byte[] dataEnkryptuar= Base64.decode(qrs[i], Base64.NO_WRAP);
	    	
	    	String[] dataPerSecilenElement = new String(AesTools.decryptData(key,dataEnkryptuar),"ISO8859_15").split("~");
	    	ContentValues contentValuespytjeve = new ContentValues();
	    	contentValuespytjeve.put("kapitullID", dataPerSecilenElement[0]);
 			contentValuespytjeve.put("emer", dataPerSecilenElement[1]);
 			database.insert("kapitujt", null, contentValuespytjeve);
	    		}
	    
	}catch (IOException e) {
		e.printStackTrace();
		System.out.println("Sql text File Filed to load..............Besnik futTeDhenatEKapitujve");
	}catch (SQLException e) {
		e.printStackTrace();
	}
	
}




/**
 * Each record splits into nenkapitullID, emerNenkapitulli, kapitullID and pershkrimNenkapitulli.
 */
private void futTeDhenatENenKapitujve(SQLiteDatabase database, String SqlFile) {
	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	byte[] buf = new byte[1024];
	int len;
	AssetManager assetManager = context.getAssets();
	
	try {
		InputStream inputStream = assetManager.open(SqlFile);
		 // We have to read the asset file first
	    // otherwise we can't count the lines
	    while ((len = inputStream.read(buf)) != -1)
	        byteArrayOutputStream.write(buf, 0, len);

	    byteArrayOutputStream.close();
	    inputStream.close();
	    // pasi lexojme i ndajme ne rreshta sepse mbi cdo rresht ka nje rekord
	    String[] qrs = byteArrayOutputStream.toString().split("\n");
	    for (int i = 0; i < qrs.length; i++) {
	    	byte[] dataEnkryptuar= Base64.decode(qrs[i], Base64.NO_WRAP);
	    	
	    	String[] dataPerSecilenElement = new String(AesTools.decryptData(key,dataEnkryptuar),"ISO8859_15").split("~");
	    	ContentValues contentValuespytjeve = new ContentValues();
	    	contentValuespytjeve.put("nenkapitullID", dataPerSecilenElement[0]);
 			contentValuespytjeve.put("emerNenkapitulli", dataPerSecilenElement[1]);
 			contentValuespytjeve.put("kapitullID", dataPerSecilenElement[2]);
 			contentValuespytjeve.put("pershkrimNenkapitulli", dataPerSecilenElement[3]);
 			database.insert("nenkapituj", null, contentValuespytjeve);
	    		}
	    
	}catch (IOException e) {
		e.printStackTrace();
		System.out.println("Sql text File Filed to load..............Besnik futTeDhenatENenKapitujve");
	}catch (SQLException e) {
		e.printStackTrace();
	}
	
}

/**
 * Each record is read as dataID, nenkapitullID, titulli, pershkrim and figureID.
 */
private void futTeDhenatEDataNenKapitulli(SQLiteDatabase database, String SqlFile) {
	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	byte[] buf = new byte[1024];
	int len;
	AssetManager assetManager = context.getAssets();
	
	try {
		InputStream inputStream = assetManager.open(SqlFile);
		 // We have to read the asset file first
	    // otherwise we can't count the lines
	    while ((len = inputStream.read(buf)) != -1)
	        byteArrayOutputStream.write(buf, 0, len);

	    byteArrayOutputStream.close();
	    inputStream.close();
	    // pasi lexojme i ndajme ne rreshta sepse mbi cdo rresht ka nje rekord
	    String[] qrs = byteArrayOutputStream.toString().split("\n");
	    for (int i = 0; i < qrs.length; i++) {
	    	byte[] dataEnkryptuar= Base64.decode(qrs[i], Base64.NO_WRAP);
	    	String[] dataPerSecilenElement = new String(AesTools.decryptData(key,dataEnkryptuar),"ISO8859_15").split("~");
	    	ContentValues contentValuespytjeve = new ContentValues();
	    	contentValuespytjeve.put("dataID", dataPerSecilenElement[0]);
 			contentValuespytjeve.put("nenkapitullID", dataPerSecilenElement[1]);
 			contentValuespytjeve.put("titulli", dataPerSecilenElement[2]);
 			contentValuespytjeve.put("pershkrim", dataPerSecilenElement[3]);
 			contentValuespytjeve.put("figureID", dataPerSecilenElement[4]);
 			database.insert("datanenkapitulli", null, contentValuespytjeve);
	    		}
	    
	}catch (IOException e) {
		e.printStackTrace();
		System.out.println("Sql text File Filed to load..............Besnik futTeDhenatEDataNenKapitulli");
	}catch (SQLException e) {
		e.printStackTrace();
	}
	
}
/***
 * Futet te dhenat per referencat e figurave ne database
 */

private void futTeDhenatEReferencaFigurash(SQLiteDatabase database, String SqlFile) {
	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	byte[] buf = new byte[1024];
	int len;
	AssetManager assetManager = context.getAssets();
	
	try {
		InputStream inputStream = assetManager.open(SqlFile);
		 // We have to read the asset file first
	    // otherwise we can't count the lines
	    while ((len = inputStream.read(buf)) != -1)
	        byteArrayOutputStream.write(buf, 0, len);

	    byteArrayOutputStream.close();
	    inputStream.close();
	    // pasi lexojme i ndajme ne rreshta sepse mbi cdo rresht ka nje rekord
	    String[] qrs = byteArrayOutputStream.toString().split("\n");
	    for (int i = 0; i < qrs.length; i++) {
	    	byte[] dataEnkryptuar= Base64.decode(qrs[i], Base64.NO_WRAP);
	    	
	    	String[] dataPerSecilenElement = new String(AesTools.decryptData(key,dataEnkryptuar),"ISO8859_15").split("~");
	    	ContentValues contentValuespytjeve = new ContentValues();
	    	contentValuespytjeve.put("ID", dataPerSecilenElement[0]);
 			contentValuespytjeve.put("figureID", dataPerSecilenElement[1]);
 			contentValuespytjeve.put("figureID_referuar", dataPerSecilenElement[2]);
 			database.insert("referenca_figurash", null, contentValuespytjeve);
	    		}
	    
	}catch (IOException e) {
		e.printStackTrace();
		System.out.println("Sql text File Filed to load..............Besnik");
	}catch (SQLException e) {
		e.printStackTrace();
	}
	
}
}
