package StatistikaTools;

/**
 * Enum qe paraqesit kohen per te cilen do te llogariten gabimet, sfidat etj.
 */
public enum StatistikaPer
{
	/**
	 * Time period used to compute errors, challenges and similar statistics.
	 */
	SOT,
	DJE,
	SHTATEDITETEFUNDIT,
	KETEMUAJ,
	TRIDHJETEDITETEFUNDIT,
	GJATGJITHKOHES
}
