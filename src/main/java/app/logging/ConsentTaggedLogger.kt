package app.logging

import app.wallet3.ConsentController

/**
 * Tagged logger that also receives user consent updates through [ConsentController].
 */
interface ConsentTaggedLogger : TaggedLogger, ConsentController
