/*
 * A Mule transformer that turns the JSON payload and invocation properties into SQL text. It
 * deserializes the body into the model class named by "entidad" and calls the statement builder
 * that matches "method". A GET with an id becomes a single-row select, and a GET without one
 * becomes a "SELECT" list query. POST stamps all four audit fields, PUT updates only the keys
 * present in the body plus the update audit fields, and DELETE needs only the id. Every failure
 * inside the try is rethrown as a TransformerException that wraps the cause.
 */
package com.dalrilio.transformer;

import com.dalrilio.model.ModelInterface;

import java.math.BigInteger;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.mule.api.MuleMessage;
import org.mule.api.transformer.TransformerException;
import org.mule.config.i18n.MessageFactory;
import org.mule.el.datetime.DateTime;
import org.mule.module.http.internal.ParameterMap;
import org.mule.transformer.AbstractMessageTransformer;
import org.mule.transformer.types.DataTypeFactory;
import org.springframework.beans.factory.annotation.Value;

public class ConvertJSONToModelTransform extends AbstractMessageTransformer{

	
	/**
	 * Filled by Spring from the mysql_db property and passed to every builder as the schema
	 * prefix.
	 */
	@Value("${mysql_db}")
	private String databaseName;
	
	
	public ConvertJSONToModelTransform(){
		
		registerSourceType(DataTypeFactory.OBJECT);
		setReturnDataType(DataTypeFactory.OBJECT);
		setName("Entity Transformer");
	}
	
	@Override
	public Object transformMessage(MuleMessage message, String outputEncoding)
			throws TransformerException {
		
		Object returnValue = "";
		// This cast runs before the try, so a non-String payload throws ClassCastException
		// unwrapped.
		String payload = (String) message.getPayload();
		String mode = message.getInvocationProperty("method");
		String entity = message.getInvocationProperty("entidad");
		String id = message.getInvocationProperty("id");
		
		DateTime auditDate = message.getInvocationProperty("auditDate");
		String currentTimeZone = message.getInvocationProperty("currentTimeZone");
		BigInteger auditUserId = message.getInvocationProperty("auditUserId");
		
		String selectQuery = "";
		String selectSort = "";
		String limit = "";
		String page = "";
		
		ParameterMap fieldsInbound = message.getInboundProperty("http.query.params");
		// For GET this map must be non-null. Its entries take precedence over the HTTP query
		// parameters of the same name.
		Map<String, Object> queryParamsAdditional = message.getInvocationProperty("queryParamsAdditional");
		
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			HashSet<String> campos = new HashSet<String>();
			
			// For example, entidad "Turnos" loads com.dalrilio.model.Turnos. The body is parsed in
			// every mode, so it must be valid JSON for that class and the class must implement
			// ModelInterface.
			ModelInterface model = (ModelInterface) objectMapper.readValue(payload, Class.forName(ModelInterface.class.getPackage().getName() + "." + entity));
			
			if(mode.equals("GET") && (id != null )){
				if(queryParamsAdditional.containsKey("fields")){
					// For example, "inicio,fin" yields {inicio, fin}. The HashSet drops duplicates
					// and keeps no order, and without a fields value the default is "*".
					campos.addAll(Arrays.asList(((String) queryParamsAdditional.get("fields")).split(",")));
				}
				else{
					campos.addAll(Arrays.asList(fieldsInbound.getOrDefault("fields", "*").split(",")));
				}
				selectQuery = "";
				selectSort = "";
				limit = "";
				page = "";
			}
			
			if(mode.equals("GET") && (id == null )){
				if(queryParamsAdditional.containsKey("fields")){
					campos.addAll(Arrays.asList(((String) queryParamsAdditional.get("fields")).split(",")));
				}
				else{
					campos.addAll(Arrays.asList(fieldsInbound.getOrDefault("fields", "*").split(",")));
				}
				
				// setNewId needs numeric text even when the query has no key.
				id = "0";
				
				if(queryParamsAdditional.containsKey("query")){
					selectQuery = (String) queryParamsAdditional.get("query");
				}else{
					selectQuery = fieldsInbound.getOrDefault("query", "");
				}
				if(queryParamsAdditional.containsKey("sort")){
					selectSort = (String) queryParamsAdditional.get("sort");
				}else{
					selectSort = fieldsInbound.getOrDefault("sort", "");
				}
				if(queryParamsAdditional.containsKey("limit")){
					limit = (String) queryParamsAdditional.get("limit");
				}else{
					limit = fieldsInbound.getOrDefault("limit", "");
				}
				if(queryParamsAdditional.containsKey("page")){
					page = (String) queryParamsAdditional.get("page");
				}else{
					page = fieldsInbound.getOrDefault("page", "");
				}
				// Renaming the mode lets the switch send "SELECT" to getSelectStatement, which
				// separates list queries from the single-row GET.
				mode = "SELECT";
			}	
					
			
			
			if(mode.equals("POST")){
				// The Mule date is formatted and reparsed so it can be stored as a ZonedDateTime.
				ZonedDateTime fecha = ZonedDateTime.parse(auditDate.format());
				model.setAudit_created(fecha);
				model.setAudit_user_created(auditUserId);
				model.setAudit_updated(fecha);
				model.setAudit_user_updated(auditUserId);
				
				id = "0";
			}
			
			if(mode.equals("PUT")){
				// Rereading the body as a map gives the exact keys the client sent, and only those
				// become update columns.
				Map<String,Object> mapaPayload = objectMapper.readValue(payload, Map.class);
				for(String field:mapaPayload.keySet()){
					campos.add(field);
				}
				
				ZonedDateTime fecha = ZonedDateTime.parse(auditDate.format());
				model.setAudit_updated(fecha);
				model.setAudit_user_updated(auditUserId);
						
				campos.add("audit_updated");
				campos.add("audit_user_updated");
			}
			
			// This runs for every mode, so for Turnos the id of a PUT, DELETE or single GET must
			// be integer text; a null id throws here and is wrapped below.
			model.setNewId(id);
			
			switch(mode){
				case "POST":
					returnValue = model.getInsertStatement(databaseName);
					break;
					
				case "DELETE":
					returnValue = model.getDeleteStatement(databaseName);
					break;
					
				case "PUT":
					returnValue = model.getUpdateStatement(databaseName, campos);
					break;
					
				case "GET":
				case "SELECT":
					returnValue = model.getSelectStatement(mode,databaseName, campos, currentTimeZone, selectQuery, selectSort, limit, page);
					break;
					
				default:
					// Modes such as PATCH end here, and the catch below wraps this exception
					// again.
					throw new TransformerException(MessageFactory.createStaticMessage("Error converting Entity to Object. Invalid Mode"));
			}
						
		} catch (Exception e) {
			logger.error("ERROR Reading XML Transform: " + e.getMessage(), e);
			throw new TransformerException(MessageFactory.createStaticMessage("Error converting Entity to Object: " + e.getLocalizedMessage()), e);
		}
		
		return returnValue;
	
	}
	
	
}
