/*
 * Holds one data source definition as seven strings, set once in the constructor and returned
 * together as an array, with no setters and no checks on any value.
 */
package com.fendanex.jdbc;

public class StJdbcDsn
{
    private String m_dsnName;
    private String m_jarFile;
    private String m_driverClass;
    private String m_url;
    private String m_user;
    private String m_password;
    private String m_connectOptions;

    public StJdbcDsn(String name, String jar, String dClass, String url, String user, String pass, String connOpts) 
    {
        m_dsnName       = name;
        m_jarFile       = jar;
        m_driverClass   = dClass;
        m_url           = url;
        m_user          = user;
        m_password      = pass;
        m_connectOptions= connOpts;
    }

    /**
     * The array order matches the constructor arguments: the name is at index 0 and the URL at
     * index 3, and callers read fields by these positions.
     */
    public String[] GetDsnArray()
    {
        return new String[] {m_dsnName, m_jarFile, m_driverClass, m_url, m_user, m_password, m_connectOptions};
    }


};
