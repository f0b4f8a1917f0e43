/*
 * Deep-copies an object by Java-serializing it into an in-memory byte buffer and reading the bytes
 * back as the requested type. deepCopy delegates to a writer, a reader and a closer that share the
 * two object streams, and an exception at any step yields null instead of propagating.
 */
package org.bravelin.SexBook.utils;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bravelin.SexBook.utils.io.FastByteArrayOutputStream;

public final class ClonerUtils {

	private ClonerUtils(){

		super();

	}

	public static <T> T deepCopy (Object result, Class<T> resultType){

		try{

			return doDeepCopy (result, resultType);

		}catch (Exception e){
		}

		return null;

	}

	private static <T> T doDeepCopy (Object result, Class<T> resultType){

		ObjectInputStream in = null;
		ObjectOutputStream out = null;

		try{

			FastByteArrayOutputStream baos = new FastByteArrayOutputStream();

			out = new ObjectOutputStream (baos);
			// Write errors are discarded here, so the read step sees only the bytes that reached
			// the buffer.
			writeObjectToStream (result, out);

			in = new ObjectInputStream (baos.getInputStream());

			return readObjectFromStream (resultType, in);

		}catch (Exception e){
		}finally{

			closeStreams (in, out);

		}

		return null;

	}

	private static void writeObjectToStream (Object result, ObjectOutputStream out){

		try{

			out.writeObject (result);
			// Flushing moves the object stream's internal block data into the byte buffer before
			// it is read back.
			out.flush();

		}catch (Exception e){

		}

	}

	private static <T> T readObjectFromStream (Class<T> resultType, ObjectInputStream in){

		try{

			// A result of the wrong type makes the cast throw, which also ends in null.
			return resultType.cast (in.readObject());

		}catch (Exception e){

			return null;

		}

	}

	private static void closeStreams (ObjectInputStream in, ObjectOutputStream out){

		if (out != null){

			try{

				out.close();

			}catch (Exception e){
			}

		}

		if (in != null){

			try{

				in.close();

			}catch (Exception e){

			}

		}

	}

}
