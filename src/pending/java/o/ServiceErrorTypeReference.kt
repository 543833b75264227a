package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.node.NodeInfo

/**
 * Type reference to the service's error.
 *
 * @see NodeInfo.ServiceErrorInfo
 */
class ServiceErrorTypeReference : TypeReference<NodeInfo.ServiceErrorInfo>()
