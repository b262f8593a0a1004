/*
 * Declares a private no-op contract function that never runs its builder lambda.
 */
package contracts

import kotlin.contracts.ContractBuilder
import kotlin.contracts.ExperimentalContracts

@ExperimentalContracts
private inline fun contract(builder: ContractBuilder.() -> Unit) {}
