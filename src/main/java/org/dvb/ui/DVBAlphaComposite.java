package org.dvb.ui;

/**
 * This class allows to do graphics operations when some alpha mode is required. 
 * The operations are blends of the source graphics layer and the destination 
 * display buffer content.
 * <p>
 * These blends will depend on:
 * <ul>
 * <li>a rule, one of the constants defined in this class.</li>
 * <li>an alpha coefficient, which may range from 0.0 to 1.0, inclusive.</li>
 * </ul>
 */
public final class DVBAlphaComposite
{
	/**
	 * Clear rule.
	 */
	public static final int CLEAR = 1;
	
	/**
	 * Source rule.
	 */
	public static final int SRC = 2;
	
	/**
	 * Source over destination rule.
	 */
	public static final int SRC_OVER = 3;

	/**
	 * Destination over source rule.
	 */
	public static final int DST_OVER = 4;

	/**
	 * Source in destination rule.
	 */
	public static final int SRC_IN = 5;

	/**
	 * Destination in source rule.
	 */
	public static final int DST_IN = 6;
		
	/**
	 * Source held out by destination rule.
	 */
	public static final int SRC_OUT = 7;

	/**
	 * Destination held out by source rule.
	 */
	public static final int DST_OUT = 8;
	
	// Direct alias to static objects (see initializers)
	
	/**
	 * DVBAlphaComposite object described by the CLEAR rule
	 */
	public static final DVBAlphaComposite Clear = new DVBAlphaComposite(CLEAR);

	/** 
	 * DVBAlphaComposite object described by the SRC rule
	 */
	public static final DVBAlphaComposite Src = new DVBAlphaComposite(SRC);

	/**
	 * DVBAlphaComposite object described by the SRC_OVER rule
	 */
	public static final DVBAlphaComposite SrcOver = new DVBAlphaComposite(SRC_OVER);

	/**
	 * DVBAlphaComposite object described by the DST_OVER rule
	 */
	public static final DVBAlphaComposite DstOver = new DVBAlphaComposite(DST_OVER);

	/**
	 * DVBAlphaComposite object described by the SRC_IN rule
	 */
	public static final DVBAlphaComposite SrcIn = new DVBAlphaComposite(SRC_IN);

	/**
	 * DVBAlphaComposite object described by the DST_IN rule
	 */
	public static final DVBAlphaComposite DstIn = new DVBAlphaComposite(DST_IN);

	/**
	 * DVBAlphaComposite object described by the SRC_OUT rule
	 */
	public static final DVBAlphaComposite SrcOut = new DVBAlphaComposite(SRC_OUT);

	/**
	 * DVBAlphaComposite object described by the DST_OUT rule
	 */
	public static final DVBAlphaComposite DstOut = new DVBAlphaComposite(DST_OUT);

	/***************************************************************************/
	/**
	 * Defines the rule to use for alpha composite operations. 
	 *
	 * This rule may range from CLEAR rule to DST_OUT rule. 
	 */
	private int m_rule;

	/**
	 * Defines the external alpha coefficient in [0,1].
	 */
	private float m_alpha;

	/**
	 * Private constructor. Build a DVBAlphaComposite object based on
	 * a rule with external alpha coefficient set to 1. 
	 *
	 * @param int rule
	 * 					Rule to apply
	 */
	private DVBAlphaComposite(int rule) {

		// Build a DVBAlphaComposite object defined by rule and an alpha  = 1.0
		this(rule, 1.0f/* alpha*/);
	}

	/**
	 * Constructor
	 * <BR><BR>
	 * This constructor will throw an IllegalArgumentException if the 
	 * specified rule is not one of the valid rules as defined above.
	 * It will also throw the same exception if the alpha  value is 
	 * less than 0.0 or greater than 1.0.
	 *
	 * @param int rule 
	 * 			Rule to apply
	 *
	 * @param float alpha 
	 * 			Alpha value
	 */
	private DVBAlphaComposite(int rule, float alpha) {

		// The eight rules are the contiguous codes 1 to 8, so this range test accepts exactly the
		// constants above. A rule added outside CLEAR..DST_OUT must widen these bounds. The public
		// static instances also pass through this check during class initialization.
		if ((rule < CLEAR) || (rule > DST_OUT)) {
			throw new IllegalArgumentException("[DVBAlphaComposite] unknown composite rule");
		}
		// Both bounds are inclusive: 0.0 and 1.0 are accepted, while 1.0001 or -0.5 is rejected.
		if ((alpha < 0.0F) || (alpha > 1.0F)) {
			throw new IllegalArgumentException("[DVBAlphaComposite] incorrect composite alpha");
		}
		// Rule and alpha are assigned only here, and no setter exists, so an instance never
		// changes after construction. That is what lets the public static instances be shared by
		// all callers.
		m_rule  = rule;
		m_alpha = alpha;
	}

	/**
	 * Override to compare this object against the specified object. 
	 *
	 * @return boolean
	 * 			true if the objects are the same; false otherwise. 
	 */
	public boolean equals(Object obj) {
		// Compare rule and external alpha coefficient
		if (	(obj instanceof DVBAlphaComposite)
			&&	(	(m_rule  == ((DVBAlphaComposite) obj).m_rule)
				 &&	(m_alpha == ((DVBAlphaComposite) obj).m_alpha)	
				 ) 
			) {
			// Equality is by value, with rule and alpha both compared with ==. getInstance always
			// builds a new object, so getInstance(SRC_OVER) equals SrcOver but is never the same
			// reference.
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Gets the &alpha; coefficient specifying the extra alpha 
	 * alteration for compositing operations applied by this 
	 * DVBAlphaComposite.
	 * 
	 * @return float
	 *			&alpha; coefficient for this DVBAlphaComposite
	 */
	public float getAlpha() {
		// This is 1.0 for the static instances and for getInstance(rule).
		return m_alpha;
	}

	/**
	 * Return a DVBAlphaComposite object that implements the desired 
	 * simple rule and uses a &alpha; coefficient equals to 1.0
	 *
	 * @param rule 
	 * 				Rule	for combination (see class description)
	 */
	public static DVBAlphaComposite getInstance( int rule ) {

		// Build a DVBAlphaComposite object defined by rule parameter and an alpha coefficient = 1.0
		return new DVBAlphaComposite(rule);
	}

	/**
	 * Return a DVBAlphaComposite object that implements the desired 
	 * simple rule and alpha coefficient.
	 *
	 * @param rule 
	 * 			Rule	for combination (see class description)
	 *
	 * @param alpha 
	 * 			&alpha; Coefficient for the combination. Must be in interval [0, 1].
	 */
	public static DVBAlphaComposite getInstance( int rule, float alpha ) {

		// Build a DVBAlphaComposite object defined by rule parameter and an alpha coefficient = alpha
		return new DVBAlphaComposite(rule, alpha);
	}

	/**
	 * Return the blending function codes. 
	 *
	 */
	public int getRule() {
		// Always within CLEAR..DST_OUT, that is 1 to 8, since the constructor rejects anything
		// else.
		return m_rule;
	}
}
