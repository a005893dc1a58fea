/*
 * Keeps a registry of named JDBC data source definitions in one static list and exposes commands
 * to add, remove, look up and list entries. Each command checks its argument count first and
 * returns 198 on a mismatch, otherwise 0 or a macro error code. Lookups scan the list and compare
 * names exactly against element 0 of each entry's array. GetDsnInfo hands an entry's fields back
 * through global macros, while the others only print formatted messages. The singleton instance
 * built by init holds no state, so the commands work whether or not init was called.
 */
package com.fendanex.jdbc;

import com.fendanex.sfi.Macro;
import com.fendanex.sfi.SFIToolkit;

import java.util.ArrayList;
import java.util.Iterator;

public class StJdbcDsnUtil
{
    /**
     * Shared by every command and by any instance; insertion order is the order ListDsn prints.
     */
    static ArrayList<StJdbcDsn> m_dsnList = new ArrayList<StJdbcDsn>();

    public StJdbcDsnUtil()
    {
    }
    
    /**
     * Expects exactly seven arguments in constructor order; a duplicate name is reported but still
     * returns 0 and leaves the existing entry unchanged.
     */
    public static int AddDsn(String[] args)
    {
        String output = "";
        if (args.length != 7)
        {
            output  = "Incorrect number of args...\n";
            output += "\tExpected <dsnName>";
            output += " <jar> <driverclass> <url>";
            output += " <userid> <password> <prop_hash>\n";
            SFIToolkit.displayln(output);
            return 198;
        }

        /* check for duplicate name */
        String DsnName = args[0];
        // The name is compared as given, without trimming, so " a" and "a" count as different
        // names here but not in RemoveDsn.
        Iterator<StJdbcDsn> itr = m_dsnList.iterator();
        while (itr.hasNext())
        {
            StJdbcDsn dsnObj = itr.next();
            String[] dsnArray = dsnObj.GetDsnArray();
            
            if (dsnArray[0].equals(DsnName))
            {
                output  = "\n{p}{text}data source name {bf:" +  DsnName;
                output  += "} already exists{p_end}\n";
                output  += "{p 4 4 2}Type {result}jdbc remove " + DsnName;
                output  += "{text} to remove the DSN.{p_end}";
                SFIToolkit.displayln(output);
                return 0;
            }
        }
    
        StJdbcDsn obj = new StJdbcDsn(args[0], args[1], args[2], args[3], 
                              args[4], args[5], args[6]);

        m_dsnList.add(obj); 
        
        output  = "\n{p}{text}data source name {bf:" + args[0] + "} added{p_end}";
        SFIToolkit.displayln(output);
        return 0;
    }

    /**
     * Removes the first entry whose name matches, or every entry for the reserved name _all; a
     * name that is not found still returns 0.
     */
    public static int RemoveDsn(String[] args)
    {
        String output = "";

        if (args.length != 1)
        {
            output  = "Incorrect number of args...\n";
            output += "\tExpected <dsnName>\n";
            SFIToolkit.displayln(output);
            return 198;
        }

        // Trimming happens before both the _all check and the comparison, so " _all " also clears
        // the list.
        String removeDsnName = args[0].trim();

        Iterator<StJdbcDsn> itr = m_dsnList.iterator();

        int idx = 0;

        if (removeDsnName.equals("_all"))
        {
            m_dsnList.clear();
            output  = "\n{p}{text}All data source names removed.{p_end}";
            SFIToolkit.displayln(output);
            return 0;
        } 


        // idx counts the entries already returned by the iterator, so at a match it is the index
        // of dsnObj.
        while (itr.hasNext() && idx < m_dsnList.size())
        {
            StJdbcDsn dsnObj = itr.next();
            String[] dsnArray = dsnObj.GetDsnArray();
            
            if (dsnArray[0].equals(removeDsnName))
            {
                // Removing through the list while an iterator is open is tolerated only because
                // the method returns at once and never calls itr.next() again.
                m_dsnList.remove(idx);
                
                output  = "\n{p}{text}data source name {bf:" + removeDsnName;
                output += "} removed{p_end}";
                SFIToolkit.displayln(output);
                return 0;
            }

            ++idx;
        }

        output  = "{p}{text}data source name {bf:" + removeDsnName;
        output += "} not found\n{p 4 4 2}Nothing removed{p_end}";
        SFIToolkit.displayln(output);

        return 0;
    }

    /**
     * Copies the matching entry's seven fields into global macros dsn, jar, dclass, url, user,
     * pass and connOpts; when no name matches, no macro is set and 0 is returned.
     */
    public static int GetDsnInfo(String[] args)
    {
        String sval = "";
        int rc = 0;

        if (args.length != 1)
        {
            String output  = "Incorrect number of args...\n";
            output += "\tExpected <dsnName>\n";
            SFIToolkit.displayln(output);
            return 198;
        }

        String dsnName = args[0];

        Iterator<StJdbcDsn> itr = m_dsnList.iterator();
        while (itr.hasNext())
        {
            StJdbcDsn dsnObj = itr.next();
            String[] dsnArray = dsnObj.GetDsnArray();

            sval = dsnArray[0];
            if (!dsnName.equals(sval))
                continue;

            // Each set stops the method on a nonzero code, so a failure partway leaves the earlier
            // macros already set.
            rc = Macro.setGlobal("dsn", sval, 6);
            if (rc != 0) return(rc);

            sval = dsnArray[1];
            rc = Macro.setGlobal("jar", sval, 6);
            if (rc != 0) return(rc);

            sval = dsnArray[2];
            rc = Macro.setGlobal("dclass", sval, 6);
            if (rc != 0) return(rc);

            sval = dsnArray[3];
            rc = Macro.setGlobal("url", sval, 6);
            if (rc != 0) return(rc);

            sval = dsnArray[4];
            rc = Macro.setGlobal("user", sval, 6);
            if (rc != 0) return(rc);

            sval = dsnArray[5];
            rc = Macro.setGlobal("pass", sval, 6);
            if (rc != 0) return(rc);

            sval = dsnArray[6];
            // This last code is not checked here but becomes the method's return value after the
            // break.
            rc = Macro.setGlobal("connOpts", sval, 6);
            break;
        }

        return rc; 
    }

    /**
     * Prints a two-column table of names and URLs and accepts no arguments.
     */
    public static int ListDsn(String[] args)
    {
        String output = "";
        String dsnName = "";
        String url = "";

        if (args.length > 0)
        {
            output  = "Incorrect number of args...\n";
            output += "\tExpected nothing\n";
            SFIToolkit.displayln(output);
            return 198;
        }

        if (m_dsnList.size() == 0)
        {
            output = "\n{text}{p}No data source names found.{p_end}";
            SFIToolkit.displayln(output);
            return 0;
        }

        output = "\n{text}Data source name{col 33}URL\n";
        output += "{hline}";
        SFIToolkit.displayln(output);

        for (int i = 0; i < m_dsnList.size(); i++)
        {
            StJdbcDsn dsnObj = m_dsnList.get(i);
            String[] dsnArray = dsnObj.GetDsnArray();

            dsnName = dsnArray[0];
            url = dsnArray[3];
            // Long URLs are cut to fit the column, e.g. a 50-character URL prints as its first 40
            // characters plus "...", 43 in all.
            if (url.length() > 40)
            {
                url = url.substring(0,40);
                url += "...";
            }

            output  = "{result}" + dsnName + "{text}{col 33}";
            output += "{result}" + url;
            SFIToolkit.displayln(output);
        }
        
        output = "{text}{hline}\n";
        SFIToolkit.displayln(output);
        return 0;
    }

    /*************************************************************** 
     SINGLETON SECTION
    ****************************************************************/
    private static void invokeNewInstance()
    {
        // Any exception is printed as a stack trace when errorDebug takes it, otherwise only its
        // message is shown; no exception leaves this method.
        try 
        {
            singleton = new StJdbcDsnUtil();
        } 
        catch (Exception e)
        {
            if (!SFIToolkit.errorDebug(SFIToolkit.stackTraceToString(e)+"\n"))
                SFIToolkit.error(e.getMessage());
        }
    }

    private static StJdbcDsnUtil singleton = null;

    /**
     * Builds the instance only on the first call and always returns 0, even if construction
     * failed.
     */
    public static int init(String[] args)
    {
        if (singleton == null)
            invokeNewInstance();
        return 0;
    }
    /***************************************************************
     END SINGLETON SECTION
    ***************************************************************/


    public static void main(String[] args)
    {
        // Unlike init, this creates a new instance on every call.
        invokeNewInstance();
    }
};
