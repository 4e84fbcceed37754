package StatistikaTools;

import java.util.Calendar;

/**
 * Ky eshte nje klase ndihmese qe kthen emrin e muajit ne Shqip bazuar ne nje vlere numerike nga kalendari
 * @see Calendar
 */
public class AlbanianDateNameTranslator 
{
	/**
	 * Expects a Calendar month constant, 0-based, so 0 gives "Janar" and 11 gives "Dhjetor"; any
	 * other value returns an empty string.
	 */
	public static String merEmrinEMuajit(int muajiNeFormatNumerik)
	{
        return muajiNeFormatNumerik == Calendar.JANUARY ? "Janar" :
        	muajiNeFormatNumerik == Calendar.FEBRUARY ? "Shkurt" :
        		muajiNeFormatNumerik == Calendar.MARCH ? "Mars" :
        			muajiNeFormatNumerik == Calendar.APRIL ? "Prill" :
        				muajiNeFormatNumerik == Calendar.MAY ? "Maj" :
        					muajiNeFormatNumerik == Calendar.JUNE ? "Qershor" :
        						muajiNeFormatNumerik == Calendar.JULY ? "Korrik" :
        							muajiNeFormatNumerik == Calendar.AUGUST ? "Gusht" :
        								muajiNeFormatNumerik == Calendar.SEPTEMBER ? "Shtator" :
        									muajiNeFormatNumerik == Calendar.OCTOBER ? "Tetor" :
        										muajiNeFormatNumerik == Calendar.NOVEMBER ? "Nëntor" :
        											muajiNeFormatNumerik == Calendar.DECEMBER ? "Dhjetor" : "";
	}
}
