/*
 * Contract for entities that map to a table: key name and value, text builders for insert, delete,
 * update and select SQL, assigning the key from a string, and the four audit setters.
 */
package com.dalrilio.model;

import java.math.BigInteger;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Set;

public interface ModelInterface {
	
	public String  getKeyField();
	public BigInteger  getKeyValue();
	
	public String getInsertStatement(String database);	
	public String getDeleteStatement(String database);
	public String getUpdateStatement(String database,Set<String> camposInformados);
	public HashMap<String, String> getSelectStatement(String mode,String database, Set<String> camposSolicitados, String currentTimezone, String selectQuery, String selectSort, String limit,String page) throws IllegalArgumentException, IllegalAccessException;
	
	public void setNewId(String id);
	
	public void setAudit_created(ZonedDateTime audit_created);
	public void setAudit_user_created(BigInteger audit_user_created);
	public void setAudit_updated(ZonedDateTime audit_updated);
	public void setAudit_user_updated(BigInteger audit_user_updated);
	
}
