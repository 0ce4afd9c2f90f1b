package app.pot.logging

/** A logger of the pot screens' events, bound in the pot module (ixtevia). */
interface PotLogger
