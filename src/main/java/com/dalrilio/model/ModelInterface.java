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
	
	public void setNewId(String transactionID);
	
	public void setAudit_created(ZonedDateTime string);
	public void setAudit_user_created(BigInteger string);
	public void setAudit_updated(ZonedDateTime string);
	public void setAudit_user_updated(BigInteger string);
	
}
