package ar.com.beldano.sgi.esb.telemedicina.bean;

import ar.com.beldano.sgi.esb.telemedicina.constant.FileConstants;
import ar.com.beldano.sgi.esb.telemedicina.model.ErrorResponse;
import ar.com.beldano.sgi.esb.telemedicina.model.FileRequest;
import ar.com.beldano.sgi.esb.telemedicina.model.SuccessResponse;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.camel.Exchange;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;

public class UploadBean {
    
    private String rootDirectory;

	public String getRootDirectory() {
		return rootDirectory;
	}

	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	/**
	 * Genera el path de destino en funcion de la fecha actual
	 * @return path del directorio de destino
	 */
	private String generateDirectory(){
		Calendar now = Calendar.getInstance();
		Integer nowYear = now.get(Calendar.YEAR);
		// MONTH is 0-based, so it indexes stringMonths directly and needs +1 for the numeric
		// folder part.
		Integer nowMonth = now.get(Calendar.MONTH);
		String nowMonthString = FileConstants.stringMonths[nowMonth];
		Integer nowDayOfMonth = now.get(Calendar.DAY_OF_MONTH);
		Integer nowDayOfWeek = now.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK is 1-based with Sunday as 1, so subtracting 1 indexes stringDays from 0.
		String nowDayString = FileConstants.stringDays[nowDayOfWeek - 1];
		
		// For a root "/data" and the 5th day of the second month, this gives
		// "/data/<year>/2-<month name>/5-<day name>".
		return String.format("%s/%s/%s-%s/%s-%s", this.getRootDirectory(), nowYear, nowMonth + 1, nowMonthString, nowDayOfMonth, nowDayString );
	}
	
	/**
	 * Verifica si un archivo tiene una extension aceptada por el servicio
	 * @param filename nombre del archivo
	 * @return boolean : Resultado de la validacion. True: La extension es valida
	 */
	private Boolean isValidExtension(String filename){
		List<String> supportedTypes = FileConstants.supportedTypes;
		String extension = FilenameUtils.getExtension(filename);
		// The match is on the text after the last dot and is case-sensitive, so "X.PDF" and
		// "x.pdf" can differ.
		return supportedTypes.contains(extension);
	}

	/**
	 * Verifica que el archivo quede dentro del directorio de destino
	 * @param directory directorio de destino
	 * @param filename nombre del archivo
	 * @return boolean : True si el archivo queda dentro del directorio
	 */
	private boolean isInsideDirectory(String directory, String filename){
		Path base = Paths.get(directory).toAbsolutePath().normalize();
		Path target = base.resolve(filename).normalize();
		// Normalizing after resolve collapses ".." segments, so a name like "../x.pdf" lands
		// outside base and is rejected; equals(base) rejects names that resolve to the directory
		// itself.
		return target.startsWith(base) && !target.equals(base);
	}
    
    public void checkAndParseFile(Exchange exchange){
    	    	
    	// Obtengo el FileRequest del Body de Entrada
    	FileRequest bodyEntrada = exchange.getIn().getBody(FileRequest.class);
    	
    	//Obtengo el Nombre del Archivo
    	String filename                = bodyEntrada.getFilename();
    	
        // Si el archivo no tiene una extension valida se lanza un error
    	if(!this.isValidExtension(filename)){
    		throw new IllegalArgumentException("Tipo de archivo no soportado.");
    	}
    		
    	// Decodifico el String encodeado en base64 del archivo
    	byte[] decodedFile = Base64.decodeBase64(bodyEntrada.getData());

    	// Si el archivo supera los 10MB
    	if(decodedFile.length > 10485760){
    		throw new IllegalArgumentException("El archivo supera los 10MB de tamaño.");
    	}
    	
    	// Genero el directorio de destino
    	String directory = this.generateDirectory();
    	
    	// Si el nombre del archivo sale del directorio de destino se lanza un error
    	if(!this.isInsideDirectory(directory, filename)){
    		throw new IllegalArgumentException("Nombre de archivo no valido.");
    	}
    	
    	String path = directory + "/";
    	
    	// Si existe en ese directorio un archivo con el mismo nombre, se lo renombra con una fecha
    	File f = new File(path + filename);
    	if(f.exists() && !f.isDirectory()){
        	// Keeps any subfolder part of the name and adds the current millis before the
        	// extension, e.g. "a/b.pdf" becomes "a/b-<millis>.pdf"; a second file in the same
        	// millisecond gets the same name.
        	path += String.format("%s%s-%d.%s", FilenameUtils.getPath(filename), FilenameUtils.getBaseName(filename), Calendar.getInstance().getTimeInMillis(), FilenameUtils.getExtension(filename));
    	} else {
        	path += filename;    		
    	}
    	
    	// Seteo el tamaño del archivo
    	exchange.getOut().setHeader("FileSize", decodedFile.length);

    	//Seteo el nombre del archivo
    	exchange.getOut().setHeader(Exchange.FILE_NAME, path);
    	
    	// Seteo el array de binarios en el Body
    	exchange.getOut().setBody(decodedFile);
 	
    }
    
    public Response handleException(Exchange exchange){
        // Generacion del objeto resultado
        Response.ResponseBuilder response = Response.ok();
        
        // Obtengo la causa de la excepcion
        Exception cause = exchange.getProperty(Exchange.EXCEPTION_CAUGHT, Exception.class);
        
        // Seteo los atributos del objeto de error
        ErrorResponse responseObj = new ErrorResponse();
        responseObj.setError(true);
        // The message can be null for exceptions created without one.
        responseObj.setMessage(cause.getMessage());
        
        // Seteo el status de la respuesta
        response.status(Response.Status.NOT_ACCEPTABLE);
        response.entity(responseObj);

        return response.build();
    }
    
    public Response handleSuccess(Exchange exchange){
        // Generacion del objeto resultado
        Response.ResponseBuilder response = Response.ok();
        
        // Construccion del objeto de respuesta
        SuccessResponse responseObj = new SuccessResponse();
        
        // Obtengo parametros de salida
        String directory = exchange.getIn().getHeader(Exchange.FILE_NAME_PRODUCED).toString();
        String size = exchange.getIn().getHeader("FileSize").toString();
        
        // Armado del objeto de respuesta
        responseObj.setDirectory(directory);
        responseObj.setSize(Integer.parseInt(size));
        
        //Seteo el status de la respuesta
        response.status(Response.Status.OK);
        response.entity(responseObj);
        
    	return response.build();
    }
}
