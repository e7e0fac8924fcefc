package com.dalrilio.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.mule.util.CaseInsensitiveHashMap;

/**
 * Helpers over query results given as LinkedLists of CaseInsensitiveHashMap rows.
 */
public class DatabaseUtil {

	/**
	 * Obtains a list of IDs of a LinkedList
	 * @param rows The Linked List
	 * @param field The key field 
	 * @return the IDs joined with commas
	 */
	public static String getIdListAsString(LinkedList rows, String field) {
		ArrayList<String> listId = new ArrayList<String>();
		Iterator iterator = rows.iterator();			
		while (iterator.hasNext()) {
		
			CaseInsensitiveHashMap value = (CaseInsensitiveHashMap) iterator.next();
			// The field must hold a Long in every row. Rows 3 and 4 give "3,4", and no rows give
			// "".
			listId.add(Long.toString((Long) value.get(field)));
		}
		return String.join(",", listId);
	}

	/**
	 * Takes the result of a database query and converts it into a hashMap
	 * @param rows LinkedList containing the query results
	 * @param field the singgle key field
	 * @return the records keyed by the value of the key field
	 */
	public static Map convertDBRecordsToHashMap(LinkedList rows, String field) {
		
		Map returnValue = new HashMap();
		Iterator iterator = rows.iterator();			
		while (iterator.hasNext()) {			
			CaseInsensitiveHashMap value = (CaseInsensitiveHashMap) iterator.next();
			// Rows are keyed by the Long value; on a duplicate key the later row wins.
			returnValue.put((Long) value.get(field), value);
		}
		
		return returnValue;
	}

	/**
	 * Takes a list of padre and a list of hijo.  
	 * The padre list must have have primary keys that are foreign keys in the hijo table.
	 * @param padre The primary table. 
	 * @param keyPadre The primary table Key
	 * @param hijo The table with the foreign keys.
	 * @param keyHijo The name of the hijo foreign key
	 * @return The function requires the id of the padre table to change the foreign ID to the objectId .
	 */
	public static LinkedList replaceIds(LinkedList padre, String keyPadre, LinkedList hijo, String keyHijo) {
		Map lookupTable = convertDBRecordsToHashMap(padre, keyPadre);
		
		Iterator iterator = hijo.iterator();	
		while (iterator.hasNext()) {			
			
			CaseInsensitiveHashMap value = (CaseInsensitiveHashMap) iterator.next();
			Long keyParent = (Long) value.get(keyHijo);
			// The child's foreign key is overwritten with the whole parent row, or with null when
			// no parent has that id. The rows are changed in place and the same list is returned.
			value.replace(keyHijo, lookupTable.get(keyParent));

		}
		
		return hijo;
	}
	
	
}
