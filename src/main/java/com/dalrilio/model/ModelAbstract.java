/*
 * Turns a subclass's fields into MySQL-style SQL text by reflection. The table is database plus
 * the concrete class's simple name, and the columns are the names of the fields that subclass
 * declares; getDeclaredFields on getClass() leaves out this class's own id. Subclasses override
 * getKeyField, getKeyValue and setNewId to use their own key. Values are spliced into the text:
 * strings are quoted and escaped, dates are formatted, and anything else is written by toString.
 */
package com.dalrilio.model;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;

public abstract class ModelAbstract implements ModelInterface {
	
	private BigInteger id;
	
	@JsonIgnore
	public void setNewId(String id) {
		this.id = new BigInteger(id);
	} 
	
	@JsonIgnore
	public String  getKeyField() {
		return "id";
	}
	
	@JsonIgnore
	public BigInteger getKeyValue() {
		return this.id;
	}
	
	// escapes a value placed inside a quoted SQL string literal
	private static String escapeSql(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Example: database db and a Bicicletas with key 7 give delete from db.Bicicletas where
	 * id_bicicleta = 7; a null key is printed as null.
	 */
	@Override
	public String getDeleteStatement(String database) {
		return "delete from " + database + "." + this.getClass().getSimpleName() + " where " 
				+ this.getKeyField() + " = " + this.getKeyValue() + ";";
	}

	@Override
	public HashMap<String, String> getSelectStatement(String mode, String database, Set<String> camposSolicitados,
			String currentTimezone, String selectQuery, String selectSort,
			String limit,String page) throws IllegalArgumentException, IllegalAccessException {
		
		HashMap<String, String> returnValue = new HashMap<String, String>();
		
	    Field[] fields = this.getClass().getDeclaredFields();
	    
		String campos = "";
		boolean firstField = true;
	    // "*" takes every declared field; otherwise, names in camposSolicitados that match no
	    // field are ignored.
	    boolean all = camposSolicitados.contains("*");
	    for (int i = 0; i < fields.length; i++) {
	        if (camposSolicitados.contains(fields[i].getName()) || all) {
	            String name = fields[i].getName();
	            // currentTimezone is appended to the DATE_FORMAT pattern, and the alias keeps the
	            // field name as the result column.
	            if (fields[i].getType().getName().equals("java.time.ZonedDateTime")) {
		            name = "DATE_FORMAT(" + fields[i].getName() + ", '%Y-%m-%dT%T"+currentTimezone+"') as " + name;
	            }
	            if (!firstField)
	            	campos += ",";
	            campos += name;
	            firstField = false;
	        }
	    }
	    
	    String sql = "";
	    // GET selects one row by key and yields only SELECT; a null key throws
	    // NullPointerException at toString.
	    if (mode.equals("GET")) {
		     sql = "select " + campos + " from " + database + "." + this.getClass().getSimpleName() + " where " 
					+ this.getKeyField() + " = " + this.getKeyValue().toString() + " ;";
		    returnValue.put("SELECT", sql);
	    } else {
	    	
	    	StringBuilder strSelect = new StringBuilder();
	    	StringBuilder strCount = new StringBuilder();
	    	strSelect.append("select " + campos + " from " + database + "." + this.getClass().getSimpleName());
	    	// The count query shares the where clause but skips sort and limit, so it counts every
	    	// matching row.
	    	strCount.append("select count(*) as count from " + database + "." + this.getClass().getSimpleName());
			// selectQuery, selectSort, limit and page must be non-null; an empty string omits its
			// clause.
			if (!selectQuery.isEmpty()) {
				strSelect.append(" where " + selectQuery);
				strCount.append(" where " + selectQuery);
			}
			
			if (!selectSort.isEmpty()) {
				strSelect.append(" order by " + selectSort);
			}
			if (!limit.isEmpty()) {
				if (page.isEmpty()) {
					// Without page or sort, ordering by the key fixes which rows the limit
					// returns.
					if (selectSort.isEmpty()) {
						strSelect.append(" order by " + this.getKeyField());
					}
					strSelect.append(" limit " + limit);
				} else {
					Integer pageInteger = Integer.valueOf(page);
					Integer limitInteger = Integer.valueOf(limit);
					// Page is 1-based: page 3 with limit 20 gives offset 40, so the clause is
					// limit 40,20; non-numeric text throws NumberFormatException.
					Integer offset = (pageInteger - 1) * limitInteger;
					strSelect.append(" limit " + offset.toString() + "," + limit);
				}
			}
	    	returnValue.put("SELECT", strSelect.toString());
 			returnValue.put("COUNT", strCount.toString());
	    }
		return returnValue;
	}

	@Override
	public String getUpdateStatement(String database,Set<String> camposInformados) {
		
	    Field[] fields = this.getClass().getDeclaredFields();
	    
	    String sql = "";
	    // A HashSet, so the set clauses come out in hash order rather than field order.
	    HashSet<String> values = new HashSet<String>();
	    
	    for (int i = 0; i < fields.length; i++) {
            try {
				// Fields are private, so access is opened before reading; an
				// IllegalAccessException skips that field.
				fields[i].setAccessible(true);
		    	if (fields[i].get(this) != null && camposInformados.contains(fields[i].getName())) {
		            String name = fields[i].getName();
		            String value = fields[i].get(this).toString();
		            if (fields[i].get(this) instanceof String) {
		            	values.add(name + " = '" + escapeSql(value) + "'");
		            }
		            else if (fields[i].get(this) instanceof ZonedDateTime) {
		            	// Written as the local date-time in the value's own zone, with the offset
		            	// dropped.
		            	values.add(name + " = '" + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format((ZonedDateTime) fields[i].get(this)) + "'");
		            } else 
		            	values.add(name + " = " + value);
		    	}
	    	} catch (IllegalAccessException e) {}
	    }
	    
	    // If no named field is non-null, an empty string is returned instead of a statement.
	    if (!values.isEmpty()) {
		    sql = "update " + database + "." + this.getClass().getSimpleName() + " set " 
		    		+ String.join(",", values)
					+ " where " + this.getKeyField() + " = " + this.getKeyValue() + ";";
	    }
		return sql;
	}
	
	@Override
	public String getInsertStatement(String database) {
		
	    Field[] fields = this.getClass().getDeclaredFields();
	    
	    String campos = "";
	    String valores = "";	    
		boolean firstField = true;
	    
	    
	    for (int i = 0; i < fields.length; i++) {
            try {
				fields[i].setAccessible(true);
		    	// Every non-null field is inserted, so a null key leaves the key column out; names
		    	// and values grow in the same pass and stay aligned.
		    	if (fields[i].get(this) != null) {
		            String name = fields[i].getName();
		            String value = fields[i].get(this).toString();
		            if (!firstField) {
		        		campos += ",";
		        		valores += ",";
		        	} 
		            
		            if (fields[i].get(this) instanceof String) {
		            	valores += "'" + escapeSql(value) + "'";
		            }
		            else if (fields[i].get(this) instanceof ZonedDateTime) {
		            	valores +=  "'" + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format((ZonedDateTime) fields[i].get(this)) + "'";
		            } else 
		            	valores += value;
		            campos += name;
		            firstField = false;
		    	}
	    	} catch (IllegalAccessException e) {}
	    }
	    
	    return "insert into " + database + "." + this.getClass().getSimpleName() + "(" + campos +")" + "values("+ valores +");";
	}
	
	
}
