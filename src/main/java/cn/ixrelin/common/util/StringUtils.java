/*
 * Text helpers that turn streams, readers, arrays, collections and other objects into strings and
 * test them for blankness. toTextOr dispatches by type to readStream, readText, joinArray or join.
 * join calls back into toText for each element, so nested arrays and collections are flattened
 * recursively. All reading funnels through copyChars.
 */
package cn.ixrelin.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class StringUtils {
    /**
     * Copy Reader to Writer, -1 if more than Integer.MAX_VALUE chars were copied
     */
    public static int copy(Reader r, Writer w) {
        long val = copyChars(r, w);
        return val > 2147483647L ? -1 : (int) val;
    }

    /**
     * Read InputStream to String
     */
    public static String readStream(InputStream i) {
        StringWriter w = new StringWriter();
        // Decodes with the platform default charset; neither the stream nor the reader is closed
        // here, so the caller keeps ownership.
        StringUtils.copy(new InputStreamReader(i), w);
        return w.toString();
    }

    /**
     * Read Reader to String
     */
    public static String readText(Reader r) {
        StringWriter w = new StringWriter();
        StringUtils.copy(r, w);
        return w.toString();
    }

    /**
     * Obj to String
     */
    public static String toText(Object obj) {
        return toTextOr(obj, "");
    }

    /**
     * Primitive arrays are neither Object[] nor Collection, so they fall through to toString; an
     * InputStream or Reader is consumed by the read.
     */
    public static String toTextOr(Object obj, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        } else if (obj instanceof InputStream) {
            return readStream((InputStream) obj);
        } else if (obj instanceof Reader) {
            return readText((Reader) obj);
        } else if (obj instanceof Object[]) {
            return joinArray(", ", (Object[]) obj);
        } else {
            return (obj instanceof Collection)
                    ? join(", ", (Collection) obj) : obj.toString();
        }
    }

    public static String join(String glue, Collection c) {
        String str = "";
        if (c != null && !c.isEmpty()) {
            Iterator i = c.iterator();
            // The first element is always kept, even when blank, while later blank or null
            // elements are dropped with their glue. Example: [" ", "a", "", "b"] gives " , a, b".
            StringBuilder b = new StringBuilder(toText(i.next()));
            while (i.hasNext()) {
                Object o = i.next();
                if (isNotBlank(o))
                    b.append(glue).append(toText(o));
            }
            str = b.toString();
        }
        return str;
    }

    public static String joinArray(String glue, Object... items) {
        // An empty array gives "".
        return join(glue, Arrays.asList(items));
    }

    /**
     * Copy Reader to Writer
     */
    public static long copyChars(Reader r, Writer w) {
        // Reads 4096-char chunks until read returns -1 and returns the total as a long; any
        // IOException is rethrown unchecked as a RuntimeException.
        try {
            long val = 0L;
            char cbuf[] = new char[4096];
            do {
                int count = r.read(cbuf);
                if (-1 == count)
                    break;

                w.write(cbuf, 0, count);
                val += count;
            } while (true);

            return val;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    public static boolean isBlank(Object o) {
        // null is blank because toText maps it to ""; an InputStream or Reader is read to the end
        // to decide.
        return toText(o).trim().length() == 0;
    }

    public static boolean isNotBlank(Object o) {
        return toText(o).trim().length() != 0;
    }
}
