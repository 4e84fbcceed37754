package StatistikaTools;

/**
 * Enum qe paraqesit kohen sipas se cilave nxirren statistikat ne grafik
 */
public enum StatistikaSipas
{
	/**
	 * Grouping unit for the points plotted on a chart.
	 */
	DITES,
	JAVES,
	MUAJIT
}
