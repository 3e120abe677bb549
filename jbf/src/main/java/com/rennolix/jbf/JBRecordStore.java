/*
 * Persists a string table in RMS as an int count followed by that many UTF key and value pairs,
 * all in a single record. The constructor decodes that record into the Hashtable, and saveRecords
 * encodes the whole table again.
 */
package com.rennolix.jbf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A String to String table kept in the first record of one RMS record store. It is read when created;
 * put and remove change the table only, saveRecords and putAndSave write it.
 */
public class JBRecordStore {

	private String rmsName;

	private Hashtable records = new Hashtable();

	public JBRecordStore( String rmsName ) {
		this.rmsName = rmsName;
		try {
			RecordStore store = RecordStore.openRecordStore( rmsName, true );
			// A new or empty store has no records, so the table starts empty.
			if( store.getNumRecords() > 0 ) {
				// RMS numbers records from 1, and this is the only record saveRecords writes.
				DataInputStream in = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
				// The count comes first and tells how many pairs follow, matching the layout
				// saveRecords writes.
				for( int n = in.readInt(); n > 0; n-- ) {
					records.put( in.readUTF(), in.readUTF() );
				}
			}
			store.closeRecordStore();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public String get( String key ) {
		return (String)records.get( key );
	}

	public void put( String key, String value ) {
		records.put( key, value );
	}

	public void putAndSave( String key, String value ) {
		put( key, value );
		saveRecords();
	}

	public void remove( String key ) {
		records.remove( key );
	}

	/**
	 * Synchronized so that two saves do not interleave their open, write and close of the same
	 * store.
	 */
	public synchronized void saveRecords() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream( bytes );
			// The count has to come before the pairs, because the constructor reads it first to
			// know how many pairs to read.
			out.writeInt( records.size() );
			Enumeration keys = records.keys();
			while( keys.hasMoreElements() ) {
				String key = (String)keys.nextElement();
				out.writeUTF( key );
				out.writeUTF( (String)records.get( key ) );
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore( rmsName, true );
			// After the first save, record 1 is overwritten in place; on a new store, addRecord
			// makes that first record, number 1.
			if( store.getNumRecords() > 0 ) {
				store.setRecord( 1, data, 0, data.length );
			} else {
				store.addRecord( data, 0, data.length );
			}
			store.closeRecordStore();
		} catch( IOException e ) {
			e.printStackTrace();
		} catch( RecordStoreException e ) {
			e.printStackTrace();
		}
	}
}
