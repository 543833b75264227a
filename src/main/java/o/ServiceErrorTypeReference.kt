package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.dto.ServiceErrorInfo

/**
 * Type reference to the service's error.
 *
 * @see ServiceErrorInfo
 */
class ServiceErrorTypeReference : TypeReference<ServiceErrorInfo>()
