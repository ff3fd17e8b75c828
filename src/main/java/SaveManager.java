import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

//loads the high score and player name from the phone memory using this class.
// It also saves the current score and player name

public class SaveManager
{
    public GameCanvas canvas;
    public byte intRecordData[];
    public byte stringRecordData[];

    /**
     * Record IDs in a fresh store start at 1. Adding the int record first and the string record
     * second keeps these defaults matching what load reads.
     */
    public static int intRecordId = 1;
    public static int stringRecordId = 2;

    public String enteredName = "";
    public static String storeName;

    //record store holding the saved data
    public static RecordStore recordStore;

    //this string will hold the name of the player.
    public String name; 

    //builds the record store name from the midlet class name.
    public SaveManager(GameCanvas c)
    {
        canvas = c;
        // The store name comes from the MIDlet class name, so a class named Game gives the store
        // "GameData".
        storeName = canvas.midlet.getClass().getName() + "Data";
    }
	
			//retrieves data. 
	public final void load()
	{
		try
		{
	
			// Opening with create set to true means the store exists afterwards even on first run,
			// and save relies on that.
			recordStore = RecordStore.openRecordStore(storeName, true);

			int numRec;
			// An empty store means nothing was saved yet, so defaults are used instead of reading
			// records.
			if ((numRec = recordStore.getNumRecords()) > 0)
			{  //get previous records
				System.out.println("no of rec :" + numRec);
				intRecordData = recordStore.getRecord(intRecordId);
				ByteArrayInputStream inIntputStream = new ByteArrayInputStream(intRecordData);
				DataInputStream intDataInputStream = new DataInputStream(inIntputStream);

				// Each record starts with a boolean written before the payload. It must be read
				// first so the int or UTF after it lines up.
				intDataInputStream.readBoolean();		//will always be true
				canvas.topScore = intDataInputStream.readInt();
				
				stringRecordData = recordStore.getRecord(stringRecordId);
				ByteArrayInputStream inStringInputStream = new ByteArrayInputStream(stringRecordData);
				DataInputStream stringDataInputStream = new DataInputStream(inStringInputStream);
				stringDataInputStream.readBoolean();     //will always be true
				GameCanvas.playerName = stringDataInputStream.readUTF();
		
			}
			else
			{ // init with defaults
			
				GameCanvas.playerName = null;
				canvas.topScore = 0;
			
			}

			recordStore.closeRecordStore();

		}
		catch (RecordStoreException rse)
		{
			System.out.println("ERROR" + rse);
		}
		catch (IOException ioe)
		{
			System.out.println("ERROR1" + ioe);
		}
	}
	
	//saves current state to the phone memory
	public final void save()
	{
		//set variables to save
		int score = canvas.topScore;
		name = enteredName;
		
		try
		{
			// Opened without create, so if load has not created the store this throws
			// RecordStoreNotFoundException and nothing is saved.
			recordStore = RecordStore.openRecordStore(storeName, false);
			
						 //objects used for storing data 
			ByteArrayOutputStream outByteArrayStream;
			ByteArrayOutputStream outIntByteArrayStream;
			DataOutputStream outStringDataStream; 
			DataOutputStream outIntDataStream;

			//init objects to write data
		    outByteArrayStream = new ByteArrayOutputStream();
            outStringDataStream = new DataOutputStream(outByteArrayStream);
            outIntByteArrayStream = new ByteArrayOutputStream();
            outIntDataStream = new DataOutputStream(outIntByteArrayStream);

			try
			{
			
				outStringDataStream.writeBoolean(true);
				outStringDataStream.writeUTF(name);
				stringRecordData = outByteArrayStream.toByteArray(); //get bytes of data saved

				outIntDataStream.writeBoolean(true);
				outIntDataStream.writeInt(score);
				intRecordData = outIntByteArrayStream.toByteArray();

				if (recordStore.getNumRecords() == 0)//add a new record with new data
				{

					// The int record is added before the string record so it takes the lower ID.
					intRecordId = recordStore.addRecord(intRecordData, 0, intRecordData.length); //Store Integer Data
					stringRecordId = recordStore.addRecord(stringRecordData, 0, stringRecordData.length); //Store String Data
				}
				else
				{ //replace the store with a fresh one
					
				
					// Deleting and recreating the store resets record IDs to 1. The new records
					// again get IDs 1 and 2 rather than 3 and 4, which load would not find.
					recordStore.closeRecordStore();
					RecordStore.deleteRecordStore(storeName);
					recordStore = RecordStore.openRecordStore(storeName, true);


					intRecordId = recordStore.addRecord(intRecordData, 0, intRecordData.length); //Store Integer Data
					stringRecordId = recordStore.addRecord(stringRecordData, 0, stringRecordData.length); //Store String Data
				}

			
				// The records are read back in the same order and layout load uses.
				intRecordData = recordStore.getRecord(intRecordId);
				ByteArrayInputStream inIntputStream = new ByteArrayInputStream(intRecordData);
				DataInputStream intDataInputStream = new DataInputStream(inIntputStream);

				intDataInputStream.readBoolean();
				score = intDataInputStream.readInt();
				
				stringRecordData = recordStore.getRecord(stringRecordId);
				ByteArrayInputStream inStringInputStream = new ByteArrayInputStream(stringRecordData);
				DataInputStream stringDataInputStream = new DataInputStream(inStringInputStream);
				stringDataInputStream.readBoolean();     //will always be true.
				name = stringDataInputStream.readUTF();

			
				recordStore.closeRecordStore();
			}

			catch (IOException e)
			{
				System.out.println("ERROR1" + e);
			}
		}

		catch (RecordStoreNotFoundException rsnf)
		{}
		catch (RecordStoreException rse)
		{
			System.out.println("ERROR" + rse);
		}
		}

public final void reset()
{
    try
    {
        // A missing store throws here and that is ignored. Load then recreates it empty, so
        // the high score becomes 0 and the player name null.
        RecordStore.deleteRecordStore(storeName);

    }
    catch (Exception e)
    {}
    load();
}
	
}
