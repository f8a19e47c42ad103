/*
 * Loads and saves a single UserIdRecord as XML in the app's private file mnwfile.xml. A new
 * instance is created for each access, and each load reads the file again. A missing, empty or
 * unparseable file makes loadRecord return null, and callers then create a new record with
 * createRecord.
 */
package app.adview.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

final class UserIdStorage
{
    private Context context;

    UserIdRecord createRecord()
    {
        return new UserIdRecord(this);
    }

    public UserIdStorage(Context context)
    {
        this.context = context;
    }


    /**
     * Returns null when the file cannot be opened or read, for example before the first save.
     */
    private String readFile(String fileName)
    {
        BufferedReader bufferedreader;
        String read;
        bufferedreader = null;
        read = "";
        try {
            InputStreamReader in = new InputStreamReader(context.openFileInput(fileName), "UTF-8");
            bufferedreader = new BufferedReader(in);
            String line = bufferedreader.readLine();
            while(line != null) {
                // Lines are joined without their line breaks. This still parses, since the
                // record's values sit on single lines.
                read = new StringBuilder(String.valueOf(read)).append(line).toString();
                line = bufferedreader.readLine();
            }

        } catch(Exception exception) {
            if(bufferedreader != null) {
                try { bufferedreader.close(); }
                catch(Exception exception1){ }
            }
            // null, not an empty string, tells loadRecord that nothing could be read.
            return null;
        }
        finally {
            if(bufferedreader != null) {
                try {
                    bufferedreader.close();
                }
                catch(Exception exception){ }
            }
        }
        return read;
    }


    private boolean writeFile(String fileName, String content)
    {
        PrintWriter printWriter=null;
        boolean written = false;

        try
        {
            // MODE_PRIVATE replaces any earlier file content and keeps the file private to the
            // app.
            OutputStreamWriter out= new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), "UTF-8");
            printWriter = new PrintWriter(out);
            printWriter.append(content);
            written = true;
        }
        catch(Exception e)
        {
            if (printWriter != null) {
                try { printWriter.close(); }
                catch (Exception e1) {}
            }
        }finally {
            if(printWriter != null) {
                try{printWriter.close();}catch(Exception e){}
            }
        }
        return written;
    }
    public final UserIdRecord loadRecord()
    {
        UserIdRecord userIdRecord = null;
        String record = readFile("mnwfile.xml");
        // Returning null here makes callers create a new record instead of using a partial one.
        if (record == null || record.length() == 0)
            return null;

        userIdRecord = new UserIdRecord(this);
        // Only a record whose XML parsed is returned, and it may still hold default values for
        // missing elements.
        if(userIdRecord.parseXml(record)) {
            return userIdRecord;
        }
        return null;
    }

    public final boolean saveRecord(UserIdRecord record)
    {
        boolean result = writeFile("mnwfile.xml", record.toString());
        return result;
    }
}
