/*
 * Keeps one string per named RMS record store: saveRecord writes it as the store's single record,
 * and loadRecord reads it back or returns a default. Both methods convert with the platform
 * default charset, so values round-trip on one device. reload and restart both just call
 * AdCanvas.exitApp().
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RecordStoreHelper
{
    private AdCanvas owner;

    public void reload()
    {
        AdCanvas.exitApp();
    }

    public void restart()
    {
        AdCanvas.exitApp();
    }

    RecordStoreHelper(AdCanvas owner)
    {
        this.owner = owner;
    }

    public RecordStoreHelper()
    {
    }

    /**
     * Returns the first id the enumeration yields, and with no filter or comparator MIDP leaves
     * that order undefined. The enumeration is destroyed even when nextRecordId throws, which it
     * does on an empty store.
     */
    private static int firstRecordId(RecordStore store )
    		throws RecordStoreNotFoundException, RecordStoreException{
    	int localRecordId;
    	RecordEnumeration re = store.enumerateRecords(null, null, false);
    	try{
    		localRecordId = re.nextRecordId();} 
    	finally{
    		re.destroy();}
			return localRecordId; 
		}

    public static void saveRecord(String storeName, String value)
    {
    	RecordStore rs = null;
        try{
            // True creates the store if it does not exist yet.
            rs = RecordStore.openRecordStore(storeName, true);
            byte[] stringData = value.getBytes();
            // An empty store gets a new record. Otherwise the existing record is overwritten, so
            // repeated saves keep a single record.
            if (rs.getNumRecords() == 0){
            	rs.addRecord(stringData, 0, stringData.length);
            	} else{
                 stringData = value.getBytes();
                 rs.setRecord(firstRecordId(rs), stringData, 0, stringData.length);
            	}
            } catch (RecordStoreFullException e){
        	e.printStackTrace();} catch (RecordStoreNotFoundException e){
        			e.printStackTrace(); } catch (RecordStoreException e){
        				e.printStackTrace();}
        finally{
            // The store is closed on an exception too.
            try{ if (rs != null) rs.closeRecordStore(); } catch (RecordStoreException e){}}
    }

    public static String loadRecord(String storeName, String defaultValue)
    {
        String str = defaultValue;
        try{ 
        	RecordStore rs = null;int id; 
        	int numBytes = 0;
            if ((rs = RecordStore.openRecordStore(storeName, false)) != null)
            {
                byte[] record = new byte[1];
                // Reads ids 1 through getNumRecords and keeps the last one read. For records "abc"
                // then "de", the buffer grows to 3 and the second read returns 2 bytes, giving
                // "de". A store that exists with no records returns an empty string, while a
                // missing store or any exception returns defaultValue.
                for (id = 1; id <= rs.getNumRecords(); id++)
                {
                    if (rs.getRecordSize(id) > record.length)
                    {
                    record = new byte[rs.getRecordSize(id)];
                    }numBytes = rs.getRecord(id, record, 0);
                }
                str = new String(record, 0, numBytes);
                rs.closeRecordStore();
            } 
        }
        catch (Exception e){}
        return str;
    }
}
